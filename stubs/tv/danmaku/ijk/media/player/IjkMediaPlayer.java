/*
 * Stand-in for the ijkplayer library's IjkMediaPlayer, whose decoder is native code that this build
 * cannot have. It hands the playback to android.media.MediaPlayer: data source, prepare, start,
 * pause, seek, looping, volume, speed, tracks and the six listeners. The ijk option switches
 * (setOption) have no MediaPlayer counterpart and only the "ijkio:cache:ffio:" prefix is undone,
 * so a cached source plays straight from its URL. A source that cannot be opened is reported
 * through onError after prepareAsync, as the native player does.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * Keeps a prepared flag that the prepared callback sets and release clears, so duration, position
 * and metadata stay at 0 or empty until preparation ends, whereas ijkplayer reads these from its
 * own native decoder.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final String CACHE_PREFIX = "ijkio:cache:ffio:";

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorListener errorListener;
    private boolean openFailed;
    private boolean prepared;
    private float speed = 1.0f;

    /**
     * The level is ignored here, while ijkplayer hands it to its native logging.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setLogEnabled(boolean enable) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        errorListener = listener;
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        String url = uri.toString();
        if (url.startsWith(CACHE_PREFIX)) uri = Uri.parse(url.substring(CACHE_PREFIX.length()));
        String scheme = uri.getScheme();
        try {
            if ((scheme == null || "file".equals(scheme)) && !new File(uri.getPath()).isFile()) {
                throw new FileNotFoundException(uri.getPath());
            }
            player.setDataSource(context, uri, headers);
        } catch (IOException | RuntimeException e) {
            openFailed = true;
            throw e;
        }
    }

    public void prepareAsync() {
        if (!openFailed) {
            player.prepareAsync();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) errorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
        });
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void start() {
        player.start();
        if (speed != 1.0f) player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /**
     * ijkplayer applies the speed at once; here, a speed set while paused or before start is only
     * stored, and start applies it when it differs from 1.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (player.isPlaying()) player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Bytes per second read over the network; a MediaPlayer source reports none. */
    public long getTcpSpeed() {
        return 0;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * Only duration_us is filled, in microseconds and only once prepared, while ijkplayer's
     * metadata bundle carries more entries about the media and its streams.
     */
    public Bundle getMediaMeta() {
        Bundle meta = new Bundle();
        if (prepared) {
            meta.putLong("duration_us", player.getDuration() * 1000L);
        }
        return meta;
    }

    /** Selects track {@code index}; MediaPlayer tells the track's type by itself. */
    public void setAudioTrack(int type, int index) {
        player.selectTrack(index);
    }

    public int getAudioTrack() {
        return player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
    }
}
