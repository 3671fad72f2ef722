package com.huozanhunlian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The README's start command: starts MainActivity under Robolectric on the page script named by
 * -Dpage (a file; the default page without it), as a person would with the manifest's permissions
 * granted, then prints the view tree of the screen in front when the script ends and writes that
 * screen to target/screen.png. -Dcamera=FILE (a PNG or JPEG) is what the back camera sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions is null when the manifest asks for none, hence the check.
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
        // Only the content view is printed, not the window decor around it.
        printTree(activity.findViewById(android.R.id.content), "");
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /**
     * Starts MainActivity and lets the main looper run until the script has applied its last call
     * (30 s at most); the script's lines are printed and also collected. It stands in for the
     * device: a screen that the front screen starts for a result is started and comes to the
     * front, and its result goes back to the screen below when it finishes; the back camera
     * delivers preview frames of the -Dcamera picture (grey without it). The front screen is
     * returned.
     */
    public static Activity run(Intent intent, final List<String> lines) throws Exception {
        PrintStream out = System.out;
        // Only println(String) is captured, and other print calls reach the console without being
        // collected. The loop checks this same list for the end of the script.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                lines.add(line);
                super.println(line);
            }
        });
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as a back-facing camera.
        ShadowCamera.addCameraInfo(0, back);
        // A device sets up its image decoders before the app starts; here the first file decode
        // does that one-time native setup, so it is done once on the main thread before module
        // threads decode at the same time.
        BitmapFactory.decodeFile("src/main/assets/logo.png");
        String camera = System.getProperty("camera");
        Bitmap picture = camera != null ? BitmapFactory.decodeFile(camera) : null;
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        Deque<Intent> requests = new ArrayDeque<>();
        try {
            screens.push(Robolectric.buildActivity(MainActivity.class, intent).setup());
            // 600 rounds of 50 ms of looper time give the 30 s limit. The 20 ms sleep gives other
            // threads real time in each round.
            for (int i = 0; i < 600 && !lines.contains("[script] done"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Activity front = screens.peek().get();
                // Reading the request removes it, so each start for a result is handled once.
                ShadowActivity.IntentForResult started = shadowOf(front).getNextStartedActivityForResult();
                if (started != null) {
                    screens.peek().pause();
                    requests.push(started.intent);
                    // The started intent must name its component, because its class is loaded by
                    // name.
                    Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(type, started.intent).setup());
                } else if (front.isFinishing() && screens.size() > 1) {
                    screens.pop().pause().stop().destroy();
                    // The result goes back with the request it answers, and requests are popped in
                    // step with the screens.
                    shadowOf(screens.peek().get()).receiveResult(requests.pop(), shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
                    screens.peek().resume();
                }
                front = screens.peek().get();
                View window = front.getWindow().getDecorView();
                Camera open = findCamera(window);
                if (open != null) {
                    Camera.Size size = open.getParameters().getPreviewSize();
                    shadowOf(open).invokePreviewCallback(nv21(picture, size.width, size.height));
                }
                // A frame is drawn as on a device, so smooth scrolls and other animations go on.
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                Thread.sleep(20);
            }
            // A last 200 ms lets work posted by the final call finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return screens.peek().get();
        } finally {
            System.setOut(out);
        }
    }

    /** The camera that a view of the screen holds open, or null. */
    private static Camera findCamera(View view) throws IllegalAccessException {
        // getDeclaredFields returns only one class's own fields, so each class up to View is
        // searched, but not View itself.
        for (Class<?> type = view.getClass(); type != View.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == Camera.class) {
                    field.setAccessible(true);
                    // The search is depth first: the view's own fields, then its children in
                    // order. The first open camera wins.
                    if (field.get(view) != null) return (Camera) field.get(view);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Camera camera = findCamera(((ViewGroup) view).getChildAt(i));
                if (camera != null) return camera;
            }
        }
        return null;
    }

    /** The picture scaled to the size as an NV21 frame; a grey frame without a picture. */
    private static byte[] nv21(Bitmap picture, int width, int height) {
        // NV21 is a full-size luma plane followed by one interleaved V,U pair per 2×2 block. 128
        // throughout gives a neutral grey.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        if (picture == null) return frame;
        int[] pixels = new int[width * height];
        Bitmap.createScaledBitmap(picture, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // White (255,255,255) gives (220 × 255 + 128) >> 8 = 219, plus 16 = 235. Black
                // gives 16.
                frame[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // The top-left pixel of each 2×2 block sets that block's chroma.
                if (y % 2 == 0 && x % 2 == 0) {
                    // Each chroma row holds width bytes, so an even x is the offset of its V,U
                    // pair.
                    int uv = width * height + (y / 2) * width + x;
                    frame[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    frame[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return frame;
    }

    static void printTree(View view, String indent) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        // Ids are printed as raw numbers.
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
