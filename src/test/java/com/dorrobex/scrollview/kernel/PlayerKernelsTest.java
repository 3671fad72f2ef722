/*
 * Checks both kernels against a one-second WAV tone written per test into a temporary folder. The
 * tone's length is registered through PlayerExample.useWavLength, time is moved with
 * PlayerExample.idle, and callbacks are read from one Printer's log. Each test asserts exact log
 * lines, in which the number passed as startVideo's last argument comes back.
 */
package com.dorrobex.scrollview.kernel;

import static com.dorrobex.scrollview.kernel.PlayerExample.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerKernelsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private File tone;
    /**
     * JUnit makes a new instance per test, so this log starts empty in each one.
     */
    private final PlayerExample.Printer log = new PlayerExample.Printer("test");

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 1000 ms makes 8000 samples, so the kernels report a duration of 1000.
        tone = PlayerExample.writeTone(folder.newFile("tone.wav"), 1000);
        PlayerExample.useWavLength(tone);
    }

    @Test
    public void musicKernelPlaysPausesSeeksAndCompletes() {
        IjkMusicKernel kernel = new IjkMusicKernel(activity);
        kernel.setCustomListener(log);
        kernel.startVideo(tone.getAbsolutePath(), false, null, 4);
        // Preparation is delivered only when the looper idles; the music kernel then stays paused
        // until start() is called.
        idle(10);
        assertEquals("prepared 4\n", log.log.toString());
        assertFalse(kernel.isPlaying());

        // Set before start and read back unchanged.
        kernel.setSpeed(1.5f);
        kernel.start();
        assertTrue(kernel.isPlaying());
        assertEquals(1000, kernel.getDuration());
        assertEquals(1.5f, kernel.getSpeed(), 0f);

        kernel.seekTo(600);
        // The seek completes asynchronously, so its callback shows only after idling.
        idle(10);
        assertTrue(log.log.toString().endsWith("seek complete 4\n"));
        kernel.pause();
        assertFalse(kernel.isCompleted());
        int paused = kernel.getCurrentPosition();
        // The position cannot be earlier than the 600 ms seek target, and 500 ms of idling while
        // paused must not move it.
        assertTrue(paused >= 600);
        idle(500);
        assertEquals(paused, kernel.getCurrentPosition());
        assertFalse(kernel.isPlaying());

        kernel.start();
        // 1000 ms covers whatever remains of the tone from the paused position, so completion is
        // logged.
        idle(1000);
        assertTrue(log.log.toString().endsWith("completion 4\n"));
        assertFalse(kernel.isPlaying());
        assertTrue(kernel.isCompleted());
    }

    @Test
    public void loopingPlaysOnWithoutCompletion() {
        IjkMusicKernel kernel = new IjkMusicKernel(activity);
        kernel.setCustomListener(log);
        kernel.setLooping(true);
        kernel.startVideo(tone.getAbsolutePath(), false, null, 1);
        idle(10);
        kernel.start();
        // Two and a half lengths of the tone: looping keeps it playing and no completion is
        // logged.
        idle(2500);
        assertTrue(kernel.isPlaying());
        assertFalse(log.log.toString().contains("completion"));
    }

    @Test
    public void viewKernelStartsOncePreparedAndCompletes() {
        IjkplayerKernel kernel = new IjkplayerKernel(activity);
        kernel.setCustomListener(log);
        kernel.startVideo(tone.getAbsolutePath(), false, null, 2);
        // Unlike the music kernel, the view kernel starts by itself once prepared, but not before
        // the looper idles.
        assertFalse(kernel.isPlaying());
        idle(10);
        assertTrue(kernel.isPlaying());
        assertEquals(1000, kernel.getDuration());
        assertFalse(kernel.isCompleted());
        idle(1000);
        assertEquals("prepared 2\ncompletion 2\n", log.log.toString());
        assertTrue(kernel.isCompleted());
    }

    @Test
    public void aMissingFileIsReportedAsAnError() {
        IjkMusicKernel music = new IjkMusicKernel(activity);
        music.setCustomListener(log);
        music.startVideo(new File(folder.getRoot(), "none.mp3").getPath(), false, null, 5);
        IjkplayerKernel view = new IjkplayerKernel(activity);
        view.setCustomListener(log);
        // Both missing files report the same error values, each carrying its own type, even though
        // the view call passes different second and third arguments.
        view.startVideo(new File(folder.getRoot(), "none.mp4").getPath(), true, folder.getRoot() + "/", 6);
        idle(10);
        assertEquals("error 1 -1004 5\nerror 1 -1004 6\n", log.log.toString());
        // After the error the view kernel counts as completed and not playing.
        assertTrue(view.isCompleted());
        assertFalse(view.isPlaying());
    }
}
