/*
 * Picks a media file or writes a tone, registers its WAV-derived length with Robolectric's
 * ShadowMediaPlayer, then drives IjkMusicKernel and IjkplayerKernel through it while advancing the
 * main looper. A Printer echoes every listener callback. play calls useWavLength before either
 * kernel opens the file. PlayerKernelsTest reuses writeTone, useWavLength, Printer and idle.
 */
package com.dorrobex.scrollview.kernel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/**
 * The player library's example: plays a local media file through both kernels under Robolectric
 * and prints each listener call. Run with the README's command; -Dmedia=FILE picks the file (a WAV
 * file gives Robolectric its length), else a two-second tone is written under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

    /**
     * Robolectric decodes no media: a WAV file is given the length that its fmt and data chunks
     * tell. Any other file, or none, gets no length, and the kernels report their error.
     */
    static void useWavLength(File media) throws IOException {
        // A missing path or a directory registers nothing.
        if (!media.isFile()) {
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(media, "r")) {
            // The first readFully consumes the 12-byte RIFF header without checking it; the same
            // array is later reused for each 8-byte chunk header and the fmt fields.
            byte[] chunk = new byte[12];
            file.readFully(chunk);
            // A byteRate of 0 and a dataSize of -1 mean "not found yet"; the loop stops once both
            // are found or no full 8-byte chunk header is left.
            long byteRate = 0, dataSize = -1;
            while (file.getFilePointer() + 8 <= file.length() && (byteRate == 0 || dataSize < 0)) {
                file.readFully(chunk, 0, 8);
                // The buffer wraps the same array, so it sees every later read into chunk.
                ByteBuffer b = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                String id = new String(chunk, 0, 4, "US-ASCII");
                // The size is read as unsigned 32-bit, and next skips the pad byte after an
                // odd-sized chunk, e.g. size 17 moves 18 bytes past the header.
                long size = b.getInt(4) & 0xffffffffL, next = file.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ")) {
                    // Reads the first 12 bytes of the fmt body: format (2), channels (2), sample
                    // rate (4) and byte rate (4), so the byte rate sits at offset 8.
                    file.readFully(chunk, 0, 12);
                    byteRate = b.getInt(8) & 0xffffffffL;
                } else if (id.equals("data")) {
                    // The data body itself is never read; only its size counts.
                    dataSize = size;
                }
                // Seeks from the chunk start however much of its body was read, keeping the walk
                // aligned to chunk boundaries.
                file.seek(next);
            }
            if (byteRate > 0 && dataSize >= 0) {
                // The duration in ms is dataSize*1000/byteRate; the two-second tone gives
                // 32000*1000/16000 = 2000, with zero preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo((int) (dataSize * 1000 / byteRate), 0));
            }
        }
    }

    /** A mono 8 kHz 16-bit sine tone of the given length. */
    static File writeTone(File file, int millis) throws IOException {
        // For example, 2000 ms gives 16000 samples and 32000 data bytes.
        int rate = 8000, samples = rate * millis / 1000;
        // A 44-byte canonical header followed by 2 bytes per sample.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 plus the data bytes); the fmt fields are
        // PCM format 1, one channel, the sample rate, a byte rate of rate*2, a block align of 2
        // and 16 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        // A 440 Hz sine with amplitude 8000 out of the 16-bit range.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        // The whole backing array is exactly filled by the header and samples, so writing array()
        // writes the complete file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * Prints each callback with its name as a prefix but keeps lines in log without it, so tests
     * can compare log exactly. The number each callback carries matches startVideo's last
     * argument, as PlayerKernelsTest asserts.
     */
    static class Printer implements IjkKernelListener {
        final String name;
        final StringBuilder log = new StringBuilder();

        Printer(String name) {
            this.name = name;
        }

        private void print(String line) {
            System.out.println(name + ": " + line);
            log.append(line).append('\n');
        }

        public void onPrepared(int type) { print("prepared " + type); }
        public void onError(int what, int extra, int type) { print("error " + what + " " + extra + " " + type); }
        public void onCompletion(int type) { print("completion " + type); }
        public void onRenderingView(int type) { print("rendering " + type); }
        public void onBufferStart(int type) { print("buffer start " + type); }
        public void onBufferEnd(int type) { print("buffer end " + type); }
        public void onSeekComplete(int type) { print("seek complete " + type); }
        public void onBufferingUpdate(int percent, int type) { print("buffering " + percent + " " + type); }
    }

    static void idle(long millis) {
        // Advances the main looper clock and runs whatever falls due; kernel callbacks posted
        // there arrive only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void play() throws IOException {
        String media = System.getProperty("media");
        // The default tone path is relative to the working directory.
        File file = media != null ? new File(media) : writeTone(new File("target/tone.wav"), 2000);
        useWavLength(file);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        IjkMusicKernel music = new IjkMusicKernel(activity);
        Printer musicLog = new Printer("IjkMusicKernel");
        music.setCustomListener(musicLog);
        music.startVideo(file.getAbsolutePath(), false, null, 1);
        idle(10);
        // A file that the kernel could not open has nothing to play.
        if (musicLog.log.indexOf("prepared") >= 0) {
            music.start();
            System.out.println("IjkMusicKernel: duration " + music.getDuration() + " playing " + music.isPlaying());
            // Seeks to the midpoint, then idles a full duration so playback runs past the end.
            music.seekTo(music.getDuration() / 2);
            idle(music.getDuration());
            System.out.println("IjkMusicKernel: position " + music.getCurrentPosition() + " playing " + music.isPlaying());
        }
        music.stopPlayback();

        IjkplayerKernel video = new IjkplayerKernel(activity);
        // The view kernel is a View, so it is attached as the activity's content.
        activity.setContentView(video);
        video.setCustomListener(new Printer("IjkplayerKernel"));
        video.startVideo(file.getAbsolutePath(), false, null, 2);
        idle(10);
        System.out.println("IjkplayerKernel: duration " + video.getDuration() + " playing " + video.isPlaying());
        idle(video.getDuration());
        System.out.println("IjkplayerKernel: completed " + video.isCompleted());
        // A missing path exercises the error callback; isCompleted is printed again afterwards.
        video.startVideo(file.getAbsolutePath() + ".missing", false, null, 3);
        idle(10);
        System.out.println("IjkplayerKernel: completed " + video.isCompleted());
    }
}
