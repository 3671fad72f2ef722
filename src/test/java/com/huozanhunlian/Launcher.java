package com.huozanhunlian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts MainActivity under Robolectric on the page script named by
 * -Dpage (a file; the default page without it), as a person would with the manifest's permissions
 * granted, then prints the view tree and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent intent = new Intent(app, MainActivity.class);
        String page = System.getProperty("page");
        if (page != null) {
            intent.putExtra(MainActivity.EXTRA_PAGE, "file://" + new File(page).getAbsolutePath());
        }
        List<String> lines = new ArrayList<>();
        Activity activity = run(intent, lines);
        View window = activity.getWindow().getDecorView();
        printTree(activity.findViewById(android.R.id.content), "");
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /**
     * Starts MainActivity and lets the main looper run until the script has applied its last call
     * (30 s at most); the script's lines are printed and also collected.
     */
    public static Activity run(Intent intent, final List<String> lines) throws InterruptedException {
        PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                lines.add(line);
                super.println(line);
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            View window = activity.getWindow().getDecorView();
            Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 600 && !lines.contains("[script] done"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // A frame is drawn as on a device, so smooth scrolls and other animations go on.
                window.draw(frame);
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity;
        } finally {
            System.setOut(out);
        }
    }

    static void printTree(View view, String indent) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        String id = view.getId() != View.NO_ID ? " #" + view.getId() : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " [" + r.left + "," + r.top + " "
                + view.getWidth() + "x" + view.getHeight() + "]" + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
