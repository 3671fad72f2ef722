/*
 * Drives the liveness module through page scripts via MainActivityTest.callModule and checks its
 * answer lines. It then builds the login screen directly to check its texts and close button.
 * Without a usable licence, setup is refused, and the jobs that need an open detection view all
 * answer the same not-open error.
 */
package com.dorrobex.baiduface.zhaofei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huozanhunlian.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The jobs from a page script's module calls; the liveness SDK's licence always refuses. */
@RunWith(RobolectricTestRunner.class)
public class BaiduFaceLoginModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The answer suffix every view job gives while no detection view is open: status false with
     * code -1 and the module's message.
     */
    private static final String NOT_OPEN = " {\"status\":false} error {\"code\":-1,\"msg\":\"未进行人脸识别接口!\"}";

    private List<String> call(String... calls) throws Exception {
        return MainActivityTest.callModule(folder, "baiduFaceLive", calls);
    }

    @Test
    public void initSdkNeedsTheLicenceThenIsRefused() throws Exception {
        // The first call lacks both licence parameters. The second has them and fails the licence
        // check with a message naming the id and file; the slash appears as \/ in the JSON text.
        assertEquals("[initSdk {\"status\":false} error {\"code\":-1,\"msg\":\"LicenseID_Android or LicenseFileName_Android is null\"}, "
                        + "initSdk {\"status\":false} error {\"code\":-1001,\"msg\":\"license check failed: id \\/ f.lic\"}]",
                call("\"method\": \"initSdk\"",
                        "\"method\": \"initSdk\", \"params\": {\"LicenseID_Android\": \"id\", \"LicenseFileName_Android\": \"f.lic\"}").toString());
    }

    @Test
    public void openFaceDetectViewWhileUnlicensedIsAnOnErrorEvent() throws Exception {
        // Opening the view while unlicensed answers with an OnError event, carried in evenType,
        // instead of a status false error.
        assertEquals("[openFaceDetectView {\"evenType\":\"OnError\",\"msg\":\"授权失败，请检测ID 和 授权文件是否可用\"}]",
                call("\"method\": \"openFaceDetectView\"").toString());
    }

    @Test
    public void theViewJobsNeedAnOpenView() throws Exception {
        assertEquals("[closeFaceDetectView" + NOT_OPEN + ", continueFaceDetect" + NOT_OPEN + ", showTopText" + NOT_OPEN
                        + ", showButtomText" + NOT_OPEN + "]",
                call("\"method\": \"closeFaceDetectView\"", "\"method\": \"continueFaceDetect\"",
                        "\"method\": \"showTopText\", \"params\": {\"content\": \"a\"}",
                        "\"method\": \"showButtomText\", \"params\": {\"content\": \"b\"}").toString());
    }

    @Test
    public void theLoginScreenShowsThePromptsAndItsCloseButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] closed = {false};
        FaceDetectService service = new FaceDetectService();
        // The listener passed last is what the close button runs; closed records that it was
        // called.
        View screen = service.initFaceLoginView(activity, activity, 1, true, 2, v -> closed[0] = true);
        assertSame(screen, service.getLoginDetectedView());
        TextView top = screen.findViewById(R.id.remind_text_view);
        assertEquals("Move your face into the frame", top.getText().toString());
        // setButtomText writes to the bottom text view of the screen built above.
        service.setButtomText("keep still");
        assertEquals("keep still", ((TextView) screen.findViewById(R.id.bottom_text_view)).getText().toString());
        screen.findViewById(R.id.closeIv).performClick();
        assertEquals(true, closed[0]);
        assertSame(screen.findViewById(R.id.face_mask2), screen.findViewById(R.id.face_mask2));
        service.onStop();
    }
}
