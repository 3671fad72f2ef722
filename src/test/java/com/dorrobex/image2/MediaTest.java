/*
 * Builds elements on an EnginePage and checks how images, icons, a web view, an animation, video
 * and other element types take their properties, run their methods and report events. Reported
 * events land in page.lines, which all() joins so a contains check can look at the whole log and
 * print it when it fails. Loads that finish on another thread are awaited by polling. Sleeping
 * gives the loading thread time, and page.idle runs the main looper so results posted back to it
 * get applied. Network images come from a local HttpServer on a free port, serving PNGs made by
 * png().
 */
package com.dorrobex.image2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.EnginePage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/** Images, icons, video, animation, gestures and the plain components, from a page script. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    private final EnginePage page = new EnginePage();

    /**
     * The joined log is also used as the assertion message, so a failure prints every logged line.
     */
    private String all() {
        return String.join("\n", page.lines);
    }

    /**
     * Makes a 6 by 4 PNG of one colour; those sizes come back as 6.0 and 4.0 in the src property.
     * PNG encoding ignores the quality argument.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Waits for the fetcher's thread and the main looper until the image has its drawable. */
    private void await(ImageView image) throws InterruptedException {
        // At most 200 rounds of 10 ms sleep plus 10 ms idle. On timeout it returns quietly, and
        // the caller's next assertion fails instead.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            page.idle(10);
        }
    }

    @Test
    public void imagesFromFilesAssetsHttpAndAppDrawables() throws Exception {
        page.create("root", "div", "{\"style\": \"width: 320px\"}", "body");
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(0xff00ff00));
        }
        // aspectFit is expected to map to FIT_CENTER.
        ImageView fromFile = page.create("f", "img", "{\"src\": \"file://" + file.getAbsolutePath() + "\", \"mode\": \"aspectFit\"}", "root");
        // The listener is set before await, so the load event that arrives during the wait is
        // logged.
        page.manager.setListener("f", "load", true);
        await(fromFile);
        assertEquals(ImageView.ScaleType.FIT_CENTER, fromFile.getScaleType());
        // The src property reads back as the URL followed by the decoded width and height.
        assertEquals("[file://" + file.getAbsolutePath() + ", 6.0, 4.0]", String.valueOf(page.manager.getProperty("f", "src")));
        assertTrue(all(), all().contains("event f load {}"));

        // A bare name resolves to a bundled asset, expected here to be 32 wide.
        ImageView fromAsset = page.create("a", "image", "{\"src\": \"logo.png\"}", "root");
        await(fromAsset);
        assertEquals(32, fromAsset.getDrawable().getIntrinsicWidth());

        // Port 0 picks a free port, and backlog 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/red.png", exchange -> {
            byte[] body = png(0xffff0000);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ImageView fromHttp = page.create("h", "img", "{\"src\": \"http://127.0.0.1:" + server.getAddress().getPort() + "/red.png\"}", "root");
            await(fromHttp);
            assertNotNull(fromHttp.getDrawable());
        } finally {
            // Stopping in finally ends the server even if the assertion fails.
            server.stop(0);
        }

        // The android-drawable scheme names an app drawable resource, 24 wide here.
        ImageView icon = page.create("i", "icon", "{\"src\": \"android-drawable://uz_pull_down_refresh_arrow\"}", "root");
        await(icon);
        assertEquals(24, icon.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aMissingImageIsAnError() throws Exception {
        page.create("root", "div", null, "body");
        page.create("m", "img", null, "root");
        page.manager.setListener("m", "error", true);
        // src is set after creation, so the failure comes through a property update rather than
        // the initial attributes.
        page.set("m", "{\"src\": \"file:///no/such.png\"}");
        for (int i = 0; i < 100 && !all().contains("error"); i++) {
            Thread.sleep(10);
            page.idle(10);
        }
        assertTrue(all(), all().contains("event m error {}"));

        int closed;
        // Binding port 0 and closing the socket gives a port with no listener, so the request
        // below is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ImageView remote = page.create("r", "img", "{\"placeholder\": \"logo.png\", \"src\": \"http://127.0.0.1:" + closed + "/gone.png\"}", "root");
        page.manager.setListener("r", "error", true);
        for (int i = 0; i < 200 && !all().contains("event r error"); i++) {
            Thread.sleep(10);
            page.idle(10);
        }
        assertTrue(all(), all().contains("event r error {}"));
        // After the failed load, the view still shows the 32-wide placeholder asset.
        assertEquals(32, remote.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aPlaceholderKeepsALateResultForTheOldSourceOut() throws Exception {
        page.create("root", "div", null, "body");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers with a 9 by 9 image only after 300 ms, so the response arrives after
        // src has been replaced.
        server.createContext("/slow.png", exchange -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, body);
            exchange.sendResponseHeaders(200, body.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body.toByteArray());
            }
        });
        server.start();
        try {
            ImageView image = page.create("im", "img", "{\"src\": \"http://127.0.0.1:" + server.getAddress().getPort() + "/slow.png\"}", "root");
            // The slow request is still in flight while src and then placeholder change.
            page.set("im", "{\"src\": \"android-drawable://uz_pull_down_refresh_arrow\"}");
            page.set("im", "{\"placeholder\": \"logo.png\"}");
            // About 600 ms of sleep outlasts the server's delay, so the late 9 by 9 result has
            // come back before the check.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(10);
                page.idle(10);
            }
            // The view still holds the 24-wide app drawable. Neither the late 9-wide image nor the
            // 32-wide placeholder replaced it.
            assertEquals(24, image.getDrawable().getIntrinsicWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutAFetcherCodeIsReadAndImagesFail() throws Exception {
        // Initialised with null as the second argument. In this setup, code reads are expected to
        // work and image loads to fail.
        com.dorrobex.deepengine.AppContext.get().init(page.activity, null);
        com.dorrobex.image.ImageLoader loader = new com.dorrobex.image.ImageLoader(page.context);
        // index.json is read as text and begins as a JSON array.
        assertTrue(loader.loadCode("index.json").startsWith("["));
        final List<String> results = new java.util.ArrayList<>();
        com.dorrobex.image.ImageLoader.LoadCallback callback = new com.dorrobex.image.ImageLoader.LoadCallback() {
            @Override
            public void onSuccess(android.graphics.drawable.Drawable drawable) {
                results.add("success");
            }

            @Override
            public void onFailure(android.graphics.drawable.Drawable error) {
                results.add("failure " + error);
            }
        };
        // No wait follows these loads, so both callbacks must have run by the time load returns,
        // each with a null error drawable.
        loader.load(com.dorrobex.image.ImageLoader.newOptions("http://127.0.0.1:9/a.png"), callback);
        loader.load(com.dorrobex.image.ImageLoader.newOptions("android-drawable://no_such_drawable"), callback);
        assertEquals("[failure null, failure null]", results.toString());
    }

    @Test
    public void aWebViewLoadsItsSrcResolvedAgainstThePage() throws Exception {
        page.create("web", "web-view", "{\"src\": \"page.html\"}", "body");
        // A relative src resolves against the page's asset base.
        assertEquals("file:///android_asset/page.html", page.manager.getProperty("web", "src"));
        page.set("web", "{\"src\": \"https://example.org/\"}");
        // An absolute URL is kept as given.
        assertEquals("https://example.org/", page.manager.getProperty("web", "src"));
    }

    @Test
    public void anAnimationMovesItsTarget() throws Exception {
        View box = page.create("box", "div", null, "body");
        // target names the box by its id; the animation itself has no parent view.
        page.create("anim", "animation", "{\"target\": \"box\", \"duration\": 100, \"properties\": {\"opacity\": 0.25, "
                + "\"transform\": {\"translateX\": 30}}}", null);
        page.manager.callMethod("anim", "start", null, null);
        // 200 ms of idle outlasts the 100 ms duration, so the end values are reached.
        page.idle(200);
        assertEquals(0.25f, box.getAlpha(), 0.01f);
        assertEquals(30f, box.getTranslationX(), 0.5f);
    }

    @Test
    public void aVideoTakesItsSourceAndReportsItsState() throws Exception {
        page.create("root", "div", null, "body");
        ViewGroup video = page.create("v", "video", "{\"loop\": true, \"muted\": true}", "root");
        page.manager.setListener("v", "stateChanged", true);
        page.set("v", "{\"src\": \"file:///sdcard/clip.mp4\"}");
        // No wait is needed, because setting src reports the open state at once.
        assertTrue(all(), all().contains("event v stateChanged {\"state\":\"open\"}"));
        page.manager.callMethod("v", "play", null, null);
        page.manager.callMethod("v", "pause", null, null);
        assertTrue(all(), all().contains("event v stateChanged {\"state\":\"pause\"}"));
        // Seeking while paused leaves the state at pause.
        page.manager.callMethod("v", "seek", new JSONObject("{\"position\": 1000}"), null);
        assertEquals("pause", page.manager.getProperty("v", "state"));
        assertTrue(video.getChildCount() > 0);
    }

    @Test
    public void aPreparedVideoTakesLoopAndLosesItsSourceAndPoster() throws Exception {
        page.create("root", "div", null, "body");
        com.dorrobex.a.h.a.video.VideoElement video = page.create("v", "video", null, "root");
        page.set("v", "{\"src\": \"file:///sdcard/clip.mp4\"}");
        // A plain MediaPlayer is passed to onPrepared directly, so a loop value set afterwards
        // must reach that player.
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        video.getPlayer().onPrepared(player);
        page.set("v", "{\"loop\": true}");
        assertTrue(player.isLooping());

        File file = File.createTempFile("poster", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(0xff0000ff));
        }
        page.set("v", "{\"poster\": \"file://" + file.getAbsolutePath() + "\"}");
        // This gives about 500 ms for the poster file to load.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            page.idle(10);
        }
        // The poster view at index 1 is gone once the player has been prepared, even after a new
        // poster is set.
        assertEquals(View.GONE, video.getChildAt(1).getVisibility());

        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr"));
        try {
            video.getPlayer().onCompletion(player);
            assertEquals("finish", page.manager.getProperty("v", "state"));
        } finally {
            // The locale is restored in finally so later tests run under the usual default.
            java.util.Locale.setDefault(locale);
        }
        page.manager.callMethod("v", "play", null, null);
        assertTrue(video.getPlayer().isPlaying());
        // Clearing src stops playback and reports the empty state.
        page.set("v", "{\"src\": \"\"}");
        assertEquals("empty", page.manager.getProperty("v", "state"));
        assertFalse(video.getPlayer().isPlaying());
    }

    @Test
    public void aVideosPosterCoversThePlayer() throws Exception {
        page.create("root", "div", null, "body");
        ViewGroup video = page.create("v", "video", "{\"style\": \"width: 120px; height: 60px\"}", "root");
        // The poster is made visible first, since a gone view is not laid out.
        video.getChildAt(1).setVisibility(View.VISIBLE);
        page.layout();
        // The player at index 0 and the poster at index 1 both fill the 120 by 60 box.
        for (int i = 0; i < 2; i++) {
            View child = video.getChildAt(i);
            assertEquals(new android.graphics.Rect(0, 0, 120, 60), new android.graphics.Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
    }

    @Test
    public void gesturesAndThePlainComponents() throws Exception {
        page.create("root", "div", null, "body");
        assertNotNull(page.create("g", "gesture", null, null));
        // Each type is created with its own name as its id.
        String[] types = {"web-view", "nav-bar", "nav-item", "canvas", "dialog", "popup"};
        for (String type : types) {
            Object made = page.create(type, type, null, null);
            assertTrue(type, made instanceof View);
        }
        assertNotNull(page.create("api", "api", null, null));
        // The dialog and popup are destroyed by the ids they were created with.
        page.manager.destroyObject("dialog");
        page.manager.destroyObject("popup");
    }
}
