/*
 * Drives the face module through page scripts and checks the answer lines it gives. Each line
 * holds the method name, the result JSON and, on failure, the error JSON. Each call is a JSON
 * fragment, handed with the module name and a fresh temporary folder to
 * MainActivityTest.callModule, which returns the lines. Camera and phone-state permissions are
 * granted before every test. With no usable engine, the jobs that need one end in errors, so the
 * tests pin down which parameter checks come first.
 */
package com.dorrobex.arcfacepublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.huozanhunlian.MainActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Each job from a page script's module call; the face engine's licence always refuses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcFacePublicModuleTest {

    /**
     * A new empty folder for each test, passed on to callModule.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void grantPermissions() {
        // Runs before each test; the permission test below takes phone state away again after this
        // grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    private List<String> call(String... calls) throws Exception {
        return MainActivityTest.callModule(folder, "arcFacePublic", calls);
    }

    @Test
    public void testAnswersSuccess() throws Exception {
        assertEquals("[test {\"status\":true}]", call("\"method\": \"test\"").toString());
    }

    @Test
    public void withoutThePhonePermissionTheEngineJobsRefuse() throws Exception {
        // With phone state denied, init and openFaceDetect both fail the same permission check
        // before the engine is reached.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("[init {\"status\":false} error {\"msg\":\"permission error\"}, "
                        + "openFaceDetect {\"status\":false} error {\"msg\":\"permission error\"}]",
                call("\"method\": \"init\"", "\"method\": \"openFaceDetect\"").toString());
    }

    @Test
    public void initIsRefusedByTheLicence() throws Exception {
        assertEquals("[init {\"status\":false} error {\"errCode\":1001}]", call("\"method\": \"init\"").toString());
    }

    @Test
    public void addFaceChecksItsParametersThenNeedsTheEngine() throws Exception {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAIAQMAAAD+wSzIAAAABlBMVEX///+/v7+jQ3Y5AAAADklEQVQI12P4AIX8EAgALgAD/aNpbtEAAAAASUVORK5CYII=";
        // Four calls step through the checks in order: no name, no img, content the module can't
        // use as an image, then an image the engine can't add.
        assertEquals("[addFace {\"status\":false} error {\"msg\":\"need name\"}, "
                        + "addFace {\"status\":false} error {\"msg\":\"need img\"}, "
                        + "addFace {\"status\":false} error {\"msg\":\"img content error\"}, "
                        + "addFace {\"status\":false} error {\"msg\":\"add error\"}]",
                call("\"method\": \"addFace\"",
                        "\"method\": \"addFace\", \"params\": {\"name\": \"ann\"}",
                        "\"method\": \"addFace\", \"params\": {\"name\": \"ann\", \"img\": {\"content\": \"bm90\"}}",
                        "\"method\": \"addFace\", \"params\": {\"name\": \"ann\", \"img\": {\"content\": \"" + png + "\"}}").toString());
    }

    @Test
    public void compareFaceChecksItsFeaturesThenNeedsTheEngine() throws Exception {
        // An empty featureL fails the parameter check. Two non-empty features pass it and reach
        // the engine, which answers errCode 1002.
        assertEquals("[compareFace {\"status\":false} error {\"msg\":\"paramter error\"}, "
                        + "compareFace {\"status\":false} error {\"errCode\":1002}]",
                call("\"method\": \"compareFace\", \"params\": {\"featureL\": \"\", \"featureR\": \"AAAA\"}",
                        "\"method\": \"compareFace\", \"params\": {\"featureL\": \"AAAA\", \"featureR\": \"AAAA\"}").toString());
    }

    @Test
    public void delFaceOfAnUnknownNameIsAnError() throws Exception {
        // A missing name fails first; a name not in the library gets an error whose JSON is empty.
        assertEquals("[delFace {\"status\":false} error {\"msg\":\"need name\"}, delFace {\"status\":false} error {}]",
                call("\"method\": \"delFace\"", "\"method\": \"delFace\", \"params\": {\"name\": \"ann\"}").toString());
    }

    @Test
    public void getAllFaceListsTheEmptyLibraryAndACleanedModuleEndsItsThreads() throws Exception {
        assertEquals("[getAllFace {\"faces\":[],\"status\":true}]", call("\"method\": \"getAllFace\"").toString());
        // Builds the module directly on a fresh web view, outside any page, to check that clean
        // shuts down its scheduled thread pool.
        ArcFacePublicModule module = new ArcFacePublicModule(new com.uzmap.pkg.uzcore.UZWebView(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get()));
        module.clean();
        assertTrue(module.scheduledThreadPool.isShutdown());
    }

    @Test
    public void getImagePathSavesTheImageForDetectImg() throws Exception {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAIAQMAAAD+wSzIAAAABlBMVEX///+/v7+jQ3Y5AAAADklEQVQI12P4AIX8EAgALgAD/aNpbtEAAAAASUVORK5CYII=";
        List<String> answers = call("\"method\": \"getImagePath\", \"params\": {\"imgBase64\": \"bm90\"}",
                "\"method\": \"getImagePath\", \"params\": {\"imgBase64\": \"" + png + "\"}");
        assertEquals("getImagePath {\"status\":false} error {\"msg\":\"can not turn to img\"}", answers.get(0));
        // The path is matched only by pattern: it must contain the module name and end in .jpg.
        assertTrue(answers.get(1), answers.get(1).matches("getImagePath \\{\"imgPath\":\".*arcFacePublic.*\\.jpg\",\"status\":true\\}"));
    }

    @Test
    public void detectImgNeedsAnImageThenTheEngine() throws Exception {
        // A path that names no existing file is refused before the engine is needed.
        assertEquals("[detectImg {\"status\":false} error {\"msg\":\"not found img\"}]",
                call("\"method\": \"detectImg\", \"params\": {\"imgPath\": \"fs://none.jpg\"}").toString());
    }

    @Test
    public void compareAllFaceFindsNothingWithoutTheEngine() throws Exception {
        // A call with no feature fails the parameter check; with a feature but no engine, the
        // search reports no match.
        assertEquals("[compareAllFace {\"status\":false} error {\"msg\":\"paramter error\"}, compareAllFace {\"status\":false} error {\"msg\":\"no found\"}]",
                call("\"method\": \"compareAllFace\"", "\"method\": \"compareAllFace\", \"params\": {\"feature\": \"AAAA\"}").toString());
    }

    @Test
    public void openFaceDetectShowsThenTheEngineRefusesAndCloseAnswers() throws Exception {
        // openFaceDetect answers twice, first with show and then with the engine's refusal, while
        // the wait entry adds no line of its own.
        assertEquals("[openFaceDetect {\"action\":\"show\",\"status\":true}, "
                        + "openFaceDetect {\"status\":false} error {\"errCode\":1002}, "
                        + "closeFaceDetect {\"status\":true}]",
                call("\"method\": \"openFaceDetect\"", "\"wait\": 500", "\"method\": \"closeFaceDetect\"").toString());
        // Polls every 20 ms, at most 100 times (about 2 s), until no live thread has a class named
        // DetectThread. The detection thread may end some time after closeFaceDetect answers.
        boolean detecting = true;
        for (int i = 0; i < 100 && detecting; i++) {
            Thread.sleep(20);
            detecting = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getSimpleName().equals("DetectThread"));
        }
        assertTrue("the detection thread ends after closeFaceDetect", !detecting);
    }
}
