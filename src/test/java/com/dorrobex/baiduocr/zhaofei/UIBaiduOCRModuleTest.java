package com.dorrobex.baiduocr.zhaofei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.huozanhunlian.Launcher;
import com.huozanhunlian.MainActivity;
import com.huozanhunlian.MainActivityTest;
import com.valdatro.camera.CameraView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The OCR jobs from a page script's module calls, the camera screen and a person's capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UIBaiduOCRModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private List<String> call(String... calls) throws Exception {
        return MainActivityTest.callModule(folder, "UIBaiduOCR", calls);
    }

    @Test
    public void tokensAreRefusedAndTheQualityCheckDoesNotStart() throws Exception {
        assertEquals("[initAccessTokenWithAkSk {\"status\":false} error {\"msg\":\"apiKey or secretKey is null\"}, "
                        + "initAccessTokenWithAkSk {\"status\":false} error {\"code\":283504,\"msg\":\"token server unreachable\"}, "
                        + "initAccessToken {\"status\":false} error {\"code\":283504,\"msg\":\"token server unreachable\"}, "
                        + "initCameraNative {\"status\":false} error {\"msg\":\"授权本地质量控制token获取失败\"}]",
                call("\"method\": \"initAccessTokenWithAkSk\"",
                        "\"method\": \"initAccessTokenWithAkSk\", \"params\": {\"apiKey\": \"k\", \"secretKey\": \"s\"}",
                        "\"method\": \"initAccessToken\"", "\"method\": \"initCameraNative\"").toString());
    }

    /** Opens the page with the module call and returns it with the camera screen's intent. */
    private Activity open(String method, String params) throws Exception {
        File page = folder.newFile();
        Files.write(page.toPath(), ("[{\"module\": \"UIBaiduOCR\", \"method\": \"" + method + "\", \"params\": " + params + "}]").getBytes("UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_PAGE, "file://" + page.getAbsolutePath());
        return Launcher.run(intent, new ArrayList<String>());
    }

    /** The camera screen takes a picture as a person would; the screen's result. */
    private ShadowActivity.IntentForResult capture(Activity page) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Activity screen = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        CameraView cameraView = find(root, CameraView.class);
        Field field = CameraView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(cameraView);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        find(root, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        return started;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Hands the screen's result back to the page; the module's callbacks. */
    private static List<String> deliver(Activity page, ShadowActivity.IntentForResult started, int result, Intent data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            shadowOf(page).receiveResult(started.intent, result, data);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(original);
        }
        List<String> callbacks = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("[script] callback")) callbacks.add(line);
        }
        return callbacks;
    }

    @Test
    public void anIdCardPictureIsCroppedSavedAndRecognitionRefused() throws Exception {
        for (boolean front : new boolean[]{true, false}) {
            Activity page = open("openIDCard", "{\"isCardFront\": " + front + "}");
            ShadowActivity.IntentForResult started = capture(page);
            assertEquals(front ? "IDCardFront" : "IDCardBack", started.intent.getStringExtra("contentType"));
            File saved = new File(started.intent.getStringExtra("outputFilePath"));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(saved.getPath(), bounds);
            assertTrue(bounds.outWidth > 0 && bounds.outWidth > bounds.outHeight);
            List<String> callbacks = deliver(page, started, Activity.RESULT_OK,
                    new Intent().putExtra("contentType", started.intent.getStringExtra("contentType")));
            assertEquals("[[script] callback UIBaiduOCR.openIDCard {\"status\":false} error {\"code\":110,\"msg\":\"no access token\"}]",
                    callbacks.toString());
        }
    }

    @Test
    public void aBankCardLikewiseAndACancelledCaptureIsNotAnswered() throws Exception {
        Activity page = open("openBankCard", "{}");
        ShadowActivity.IntentForResult started = capture(page);
        assertEquals("bankCard", started.intent.getStringExtra("contentType"));
        assertEquals("[[script] callback UIBaiduOCR.openBankCard {\"status\":false} error {\"code\":110,\"msg\":\"no access token\"}]",
                deliver(page, started, Activity.RESULT_OK, new Intent()).toString());

        Activity again = open("openIDCard", "{}");
        ShadowActivity.IntentForResult cancelled = shadowOf(again).getNextStartedActivityForResult();
        assertEquals("[]", deliver(again, cancelled, Activity.RESULT_CANCELED, null).toString());
    }
}
