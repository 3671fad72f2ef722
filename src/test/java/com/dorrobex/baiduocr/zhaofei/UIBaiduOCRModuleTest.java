/*
 * Runs OCR module calls from a page script through a shared helper, which takes a list of call
 * fragments and returns what the module reports as strings, one entry per reported result. Each
 * test compares that whole list as text. Besides method calls, the fragments can wait, tap a
 * control by its label or press back, so a test drives the camera screen the way a person would.
 * The ID card test also reads the picture left in the app's cache directory, and one test lays out
 * the camera frame view directly.
 */
package com.dorrobex.baiduocr.zhaofei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.huozanhunlian.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The OCR jobs from a page script's module calls, through the camera screen as a person uses it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UIBaiduOCRModuleTest {

    /**
     * A fresh folder is made for each test and handed to the helper with every call.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each argument is the body of one call object, such as a method with optional params, a wait,
     * a tap or a back press, run in the order given.
     */
    private List<String> call(String... calls) throws Exception {
        return MainActivityTest.callModule(folder, "UIBaiduOCR", calls);
    }

    @Test
    public void tokensAreRefusedAndTheQualityCheckDoesNotStart() throws Exception {
        // Four calls give four results in call order. The first call has no keys and fails with a
        // message and no code. The calls that reach the token step report code 283504, and the
        // camera init then fails for want of a token.
        assertEquals("[initAccessTokenWithAkSk {\"status\":false} error {\"msg\":\"apiKey or secretKey is null\"}, "
                        + "initAccessTokenWithAkSk {\"status\":false} error {\"code\":283504,\"msg\":\"token server unreachable\"}, "
                        + "initAccessToken {\"status\":false} error {\"code\":283504,\"msg\":\"token server unreachable\"}, "
                        + "initCameraNative {\"status\":false} error {\"msg\":\"授权本地质量控制token获取失败\"}]",
                call("\"method\": \"initAccessTokenWithAkSk\"",
                        "\"method\": \"initAccessTokenWithAkSk\", \"params\": {\"apiKey\": \"k\", \"secretKey\": \"s\"}",
                        "\"method\": \"initAccessToken\"", "\"method\": \"initCameraNative\"").toString());
    }

    @Test
    public void anIdCardPictureIsCroppedSavedAndRecognitionRefused() throws Exception {
        // The second pass still expects exactly one saved file, so taking the back side must not
        // leave a second picture next to the first.
        for (String front : new String[]{"true", "false"}) {
            // The wait lets the camera screen come up before the tap. The only result is the
            // refused recognition, so the photo itself is still taken and saved.
            assertEquals("[openIDCard {\"status\":false} error {\"code\":110,\"msg\":\"no access token\"}]",
                    call("\"method\": \"openIDCard\", \"params\": {\"isCardFront\": " + front + "}", "\"wait\": 500", "\"tap\": \"Take\"").toString());
            File[] saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "baiduocr").listFiles();
            assertEquals(1, saved.length);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the image size is decoded, with no pixels allocated.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(saved[0].getPath(), bounds);
            // The saved picture must be wider than tall and not empty, as a card-shaped crop is.
            assertTrue(bounds.outWidth > bounds.outHeight && bounds.outHeight > 0);
        }
    }

    @Test
    public void theCameraFrameLaysOutItsContentInItsOwnBox() throws Exception {
        // A plain activity is set up only to give the frame a context.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.baidu.ocr.ui.camera.CameraViewFrame frame = new com.baidu.ocr.ui.camera.CameraViewFrame(activity);
        frame.measure(android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY));
        // The frame is placed at (20, 40) in its parent, yet its child must sit at (0, 0) to (300,
        // 400) in the frame's own coordinates.
        frame.layout(20, 40, 320, 440);
        android.view.View root = frame.getChildAt(0);
        assertEquals(new android.graphics.Rect(0, 0, 300, 400), new android.graphics.Rect(root.getLeft(), root.getTop(), root.getRight(), root.getBottom()));
    }

    @Test
    public void aBackPressCancelsTheCaptureAndABankCardIsRefused() throws Exception {
        // There is one result only. The ID card capture cancelled by back reports nothing, and the
        // bank card photo taken after it is refused for lack of a token.
        assertEquals("[openBankCard {\"status\":false} error {\"code\":110,\"msg\":\"no access token\"}]",
                call("\"method\": \"openIDCard\"", "\"wait\": 500", "\"back\": true", "\"wait\": 500",
                        "\"method\": \"openBankCard\"", "\"wait\": 500", "\"tap\": \"Take\"").toString());
    }
}
