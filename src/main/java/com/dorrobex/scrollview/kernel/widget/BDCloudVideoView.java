/*
 * Plays a video through an IjkMediaPlayer that renders into a child TextureView, which onLayout
 * sizes and centres by the chosen aspect mode. Headers, options, cache and live settings are only
 * stored by their setters and take effect when setVideoPath builds a fresh player, releasing the
 * previous one first. The player's callbacks, wired in listen, update the shared state field and
 * forward to the listeners set on this view. Most playback calls check that state and do nothing
 * before preparation finishes, while the surface arrives on its own through the
 * SurfaceTextureListener methods.
 */
package com.dorrobex.scrollview.kernel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over an IjkMediaPlayer that draws into a TextureView. Each setVideoPath opens a new
 * player with the live, header, option and cache settings made before it; start before the
 * player is prepared is kept and carried out once it is.
 */
public class BDCloudVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Only this view changes it: setVideoPath sets PREPARING, the callbacks set PREPARED, ERROR or
     * PLAYBACK_COMPLETED, start and pause set PLAYING and PAUSED, and releasePlayer sets IDLE.
     */
    public enum PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
    }

    /** Aspect modes of setAspectRatio: fit, fill, wrap content, match parent, 16:9 fit, 4:3 fit. */
    private static final int AR_FIT_PARENT = 0, AR_FILL_PARENT = 1, AR_WRAP_CONTENT = 2, AR_MATCH_PARENT = 3, AR_16_9 = 4, AR_4_3 = 5;

    private final TextureView textureView;
    private Surface surface;
    private IjkMediaPlayer player;
    private PlayerState state = PlayerState.STATE_IDLE;
    /**
     * A start request waiting for preparation; start sets it, and pause, completion and release
     * clear it.
     */
    private boolean startWhenPrepared;

    /**
     * The forwarders made in listen read these fields at each callback, so a listener set after
     * setVideoPath still receives events.
     */
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnInfoListener onInfo;
    private IMediaPlayer.OnSeekCompleteListener onSeekComplete;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdate;

    /**
     * Read only when setVideoPath builds a player, so changing them affects the next source;
     * looping, volume and speed are also pushed to the current player by their setters.
     */
    private boolean playerLive;
    private Map<String, String> headers;
    private JSONObject options;
    private boolean localCache;
    private String localCachePath;
    private boolean looping;
    private float volumeLeft = 1f, volumeRight = 1f;
    private float speed = 1f;
    private int aspectRatio = AR_FIT_PARENT;
    /**
     * The last percent reported by the player, reset to 0 for each new source.
     */
    private int bufferPercentage;

    public BDCloudVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) { onPrepared = l; }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) { onError = l; }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) { onCompletion = l; }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) { onInfo = l; }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) { onSeekComplete = l; }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) { onBufferingUpdate = l; }

    public void setPlayerLive(boolean live) { playerLive = live; }

    public void setHeaders(Map<String, String> headers) { this.headers = headers; }

    public void setOptions(JSONObject options) { this.options = options; }

    public void setLocalCache(boolean localCache) { this.localCache = localCache; }

    public void setLocalCachePath(String path) { localCachePath = path; }

    /**
     * Options and cache settings go in before setDataSource and prepareAsync, and the old player
     * is released first so that only one player holds the surface.
     */
    public void setVideoPath(String path) {
        releasePlayer();
        player = new IjkMediaPlayer();
        listen(player);
        // A case-sensitive test: a path starting with rtmp or rtsp, or ending in m3u8, counts as a
        // stream and gets the stream defaults in applyOptions.
        boolean stream = path.startsWith("rtmp") || path.startsWith("rtsp") || path.endsWith("m3u8");
        // Caching is skipped only for a stream marked live; a stream with playerLive false, or any
        // file, is cached when localCache is on.
        boolean cache = localCache && !(stream && playerLive);
        applyOptions(stream);
        String source = path;
        if (cache) {
            // The hash of the path names the data file (A.tmp) and the map file (B.tmp), so
            // reopening the same path reuses them; localCachePath is prefixed as is, so it must
            // end with its own separator.
            String base = localCachePath + UZUtility.toMd5(path);
            source = "ijkio:cache:ffio:" + path;
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", base + "A.tmp");
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path", base + "B.tmp");
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1);
        }
        if (path.toLowerCase().matches(".*(mkv|mpg|vob)$")) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        }
        // Carries the settings already made on this view over to the new player.
        player.setLooping(looping);
        player.setVolume(volumeLeft, volumeRight);
        player.setSpeed(speed);
        // When the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) player.setSurface(surface);
        bufferPercentage = 0;
        // Set before prepareAsync so that a start called meanwhile is deferred instead of reaching
        // an unprepared player.
        state = PlayerState.STATE_PREPARING;
        try {
            player.setDataSource(getContext(), Uri.parse(source), headers);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A source that fails at once goes to the same onError listener as asynchronous
            // errors, with MEDIA_ERROR_IO as extra; the player stays until the next release.
            state = PlayerState.STATE_ERROR;
            if (onError != null) onError.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** The given option groups, or the built-in defaults for a stream or a file when there are none. */
    private void applyOptions(boolean stream) {
        // Without options these defaults apply; with options, only the given groups are set and
        // none of these defaults.
        if (options == null) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            if (stream) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_cached_duration", 2000);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "packet-buffering", 0);
            } else {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            }
            return;
        }
        // The two arrays run in parallel: the JSON key at index i selects the option category at
        // the same index.
        String[] groups = {"Player", "Format", "Codec", "Sws"};
        int[] categories = {IjkMediaPlayer.OPT_CATEGORY_PLAYER, IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                IjkMediaPlayer.OPT_CATEGORY_CODEC, IjkMediaPlayer.OPT_CATEGORY_SWS};
        for (int i = 0; i < groups.length; i++) {
            JSONObject group = options.optJSONObject(groups[i]);
            if (group == null) continue;
            for (Iterator<String> keys = group.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is set as a long, so a value that is not a number becomes 0.
                player.setOption(categories[i], key, group.optLong(key));
            }
        }
    }

    private void listen(IjkMediaPlayer mp) {
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                state = PlayerState.STATE_PREPARED;
                if (onPrepared != null) onPrepared.onPrepared(p);
                // The video size is now known, so onLayout sizes the texture view again.
                requestLayout();
                if (startWhenPrepared) start();
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                state = PlayerState.STATE_ERROR;
                // Returns false when no listener is set.
                return onError != null && onError.onError(p, what, extra);
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                state = PlayerState.STATE_PLAYBACK_COMPLETED;
                startWhenPrepared = false;
                if (onCompletion != null) onCompletion.onCompletion(p);
            }
        });
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer p, int what, int extra) {
                return onInfo != null && onInfo.onInfo(p, what, extra);
            }
        });
        mp.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer p) {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(p);
            }
        });
        mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer p, int percent) {
                bufferPercentage = percent;
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(p, percent);
            }
        });
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED.
     */
    private boolean isInPlaybackState() {
        return player != null && state != PlayerState.STATE_ERROR && state != PlayerState.STATE_IDLE
                && state != PlayerState.STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = PlayerState.STATE_PLAYING;
        }
        // Set even when playback starts at once, so a start made before preparation runs once
        // onPrepared arrives.
        startWhenPrepared = true;
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = PlayerState.STATE_PAUSED;
        }
        // Also cancels a start still waiting for preparation.
        startWhenPrepared = false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (player != null) player.setVolume(left, right);
    }

    public void setAspectRatio(int mode) {
        aspectRatio = mode;
        requestLayout();
    }

    public int getDuration() {
        // -1 means no duration is known yet; getCurrentPosition reports 0 in the same case.
        return isInPlaybackState() ? (int) player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) player.setSpeed(speed);
    }

    public float getSpeed() {
        return speed;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) player.seekTo(msec);
    }

    public long getTcpSpeed() {
        return player != null ? player.getTcpSpeed() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public PlayerState getCurrentPlayerState() {
        return state;
    }

    public void stopPlayback() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            // stop is only sent to a prepared player, while release is always called.
            if (isInPlaybackState()) player.stop();
            player.release();
            player = null;
        }
        // Reset even without a player, so stopPlayback always leaves an idle view with no pending
        // start.
        state = PlayerState.STATE_IDLE;
        startWhenPrepared = false;
    }

    public Bundle getMediaMetaInfo() {
        return player != null ? player.getMediaMeta() : null;
    }

    public void setAudioTrack(int type, int index) {
        if (isInPlaybackState()) player.setAudioTrack(type, index);
    }

    public int getAudioTrack() {
        return isInPlaybackState() ? player.getAudioTrack() : -1;
    }

    /** The frame on screen, or null when nothing has been drawn yet. */
    public Bitmap takeSnapshot() {
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        int videoW = player != null && isInPlaybackState() ? player.getVideoWidth() : 0;
        int videoH = player != null && isInPlaybackState() ? player.getVideoHeight() : 0;
        // A fixed 16:9 or 4:3 wins over the video's own ratio; with no video size yet the ratio is
        // 0 and the texture fills the view.
        float ratio = aspectRatio == AR_16_9 ? 16f / 9f : aspectRatio == AR_4_3 ? 4f / 3f
                : videoH > 0 ? (float) videoW / videoH : 0f;
        int w = width, h = height;
        // Wrap content clamps each side to the view on its own, without keeping the ratio.
        if (aspectRatio == AR_WRAP_CONTENT && videoW > 0) {
            w = Math.min(videoW, width);
            h = Math.min(videoH, height);
        } else if (aspectRatio != AR_MATCH_PARENT && ratio > 0 && height > 0) {
            // Example with a 1280x1000 view and a 1920x1080 video: the ratio of about 1.778 is
            // above 1.28, so the video is wider; fit mode makes the height 720 with y at 140,
            // while fill mode makes the width 1778 with x at -249.
            boolean wider = ratio > (float) width / height;
            if (wider == (aspectRatio != AR_FILL_PARENT)) {
                h = Math.round(width / ratio);
            } else {
                w = Math.round(height * ratio);
            }
        }
        // Centres the texture; fill mode can give negative offsets past the left or top edge.
        int x = (width - w) / 2, y = (height - h) / 2;
        textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        textureView.layout(x, y, x + w, y + h);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Kept so that a player built later by setVideoPath can be given it.
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released so that it no longer draws into
        // it.
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        // True tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
