/*
 * Drives a bare IjkMediaPlayer with no view attached. It configures the player from a path, cache
 * flags and optional JSON options, then prepares it asynchronously. The constructor wires the
 * player callbacks to the single IjkKernelListener and tags each with the videoType of the latest
 * startVideo call. The configuration setters (setPlayerLive, setHeaders, setOptions,
 * setMultitrack) only store values, so they take effect only if called before startVideo. The
 * isCompleted flag is cleared by startVideo and start and set by the error and completion
 * callbacks; stopPlayback releases the one player made in the constructor.
 */
package com.dorrobex.scrollview.kernel;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkMusicKernel {
    /**
     * Created once in the constructor and never reassigned; every playback method delegates to it.
     */
    private IjkMediaPlayer ijkPlayer;
    /**
     * Set by setOptions; when non-null, its contents replace all of the built-in default options
     * in startVideo.
     */
    private JSONObject options;
    private Context mContext;
    private float playSpeed = 1.0f;
    /**
     * Last level passed to setVolume, restored by setMute(false); it is 1.0 until setVolume is
     * called.
     */
    private float volume = 1.0f;
    /**
     * True after an error or completion callback, false again after startVideo or start.
     */
    private boolean isCompleted;

    /**
     * Stays null until setHeaders is called; startVideo passes it to setDataSource as is.
     */
    private Map<String, String> headers;
    private IjkKernelListener customListener;

    private boolean isMultitrack;   //判断是否是多音轨
    private boolean isPlayerLive;
    /**
     * The callbacks read this when they fire, so events carry the type given to the most recent
     * startVideo.
     */
    private int videoType;

    public IjkMusicKernel(Context context) {
        mContext = context;
        ijkPlayer = new IjkMediaPlayer();
        // native_setLogLevel is static, so it applies to every IjkMediaPlayer in the process, not
        // only this one.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        ijkPlayer.setLogEnabled(true);

        ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (customListener != null) customListener.onPrepared(videoType);
            }
        });

        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The flag is set before notifying, so isCompleted() already reads true inside the
                // listener's onError. Returning true tells the player the error was handled.
                isCompleted = true;
                if (customListener != null) customListener.onError(what, extra, videoType);
                return true;
            }
        });

        ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                isCompleted = true;
                if (customListener != null) customListener.onCompletion(videoType);
            }
        });

        //获取是否有渲染的第一帧
        ijkPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {

                // Only rendering start and buffering start and end are forwarded. Other info codes
                // are dropped, and the method still returns true for them.
                if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (customListener != null) customListener.onRenderingView(videoType);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (customListener != null) customListener.onBufferStart(videoType);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (customListener != null) customListener.onBufferEnd(videoType);
                }
                return true;
            }
        });

        ijkPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (customListener != null) customListener.onSeekComplete(videoType);
            }
        });

        ijkPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // The player's percent passes through unchanged as the listener's bufPercent
                // argument.
                if (customListener != null) customListener.onBufferingUpdate(percent, videoType);
            }
        });
    }

    public void setPlayerLive(boolean playerLive) {
        this.isPlayerLive = playerLive;
    }

    public void setHeaders(JSONObject headers) {
        // A null object yields an empty map, so setHeaders(null) clears earlier headers rather
        // than keeping them.
        this.headers = getMapFromJSON(headers);
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    public void setMultitrack(boolean isMultitrack) {
        this.isMultitrack = isMultitrack;  //判断是否是多音轨
    }

    /**
     * Configures the player for one source and starts asynchronous preparation; readiness arrives
     * through the listener's onPrepared. Options are applied before setDataSource, so the
     * configuration setters must run before this.
     */
    public void startVideo(String path, boolean isCache, String cachePath, int videoType) {
        this.videoType = videoType;
        // These are local copies because the live check below may turn caching off and the cache
        // path is extended, while the arguments stay untouched.
        boolean isLocalCache = isCache;  //是否缓存到本地
        String localCachePath = cachePath;

        //判断是否是多音轨
        boolean isMultitrack = this.isMultitrack;
        // Suffix match is case sensitive and covers only all-lower or all-upper forms; "Video.Mkv"
        // is not treated as multitrack unless setMultitrack said so.
        if (path.endsWith("mkv") || path.endsWith("MKV") || path.endsWith("MPG") || path.endsWith("mpg") || path.endsWith("vob") || path.endsWith("VOB")) {
            isMultitrack = true;
        } else if ((path.startsWith("rtmp")
                || path.startsWith("rtsp") || path.endsWith("m3u8")) && isPlayerLive) {
            //rtsp rtmp hls直播流不缓存
            isLocalCache = false;
        }

        String videoPath = path;  //本地缓存需要重新设置资源路径
        if (isLocalCache) {
            // cachePath is used as a raw string prefix, not joined as a directory, so it needs its
            // own trailing separator. The two cache files are this prefix plus A.tmp and B.tmp.
            localCachePath = localCachePath + UZUtility.toMd5(path);
            videoPath = "ijkio:cache:ffio:" + path;
        }
        // The defaults apply only when setOptions was never called or was given null. Any options
        // object, even an empty one, skips all of them, including hardware decoding.
        if (options == null) {
            /** 1.硬解码 */
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);   //打开mediaCodec硬解
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);   //不自动旋转
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);   //关闭OpenSL ES

            // The live-style settings are chosen from the path alone, not from isPlayerLive. An
            // on-demand m3u8 therefore gets the same buffering settings as a live stream.
            if (path.startsWith("rtmp") || path.startsWith("rtsp") || path.endsWith("m3u8")) {
                /** 2.打开rtsp的tcp传输*/
                if (path.startsWith("rtsp")) ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                /** 3.开启环路过滤 0为开 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
                /** 4.是否跳跃画面 0为开 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);
                /** 5.最大缓存时长 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_cached_duration", 2000);  //2s
                /** 6.是否开启无限缓冲 1为开启 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1);
                /** 7.是否开启预缓冲 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "packet-buffering", 0);
            } else {
                /** 2.设置超时时间 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
                /** 3.重连间隔次数 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
                /** 4.是否开启精准seek */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                /** 5.最大缓存时长 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_cached_duration", 0);
                /** 6.是否开启无限缓冲 1为开启 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 0);
                /** 7.是否开启预缓冲 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "packet-buffering", 1);
                /** 8.pitch 变速变调，1 为开启；0 为关闭 */
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            }

        } else {
            // Each of the four category objects is optional; optJSONObject returns null for a
            // missing or non-object entry, and that category is skipped.
            JSONObject playerOptions = options.optJSONObject("Player");
            JSONObject formatOptions = options.optJSONObject("Format");
            JSONObject codecOptions = options.optJSONObject("Codec");
            JSONObject swsOptions = options.optJSONObject("Sws");
            if (playerOptions != null) {
                Iterator<String> keys;
                keys = playerOptions.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        // Values go through getLong: a number such as 1.5 becomes 1 and the string
                        // "5" becomes 5. A non-numeric string such as "tcp" throws, so that key is
                        // logged and skipped while the remaining keys still apply.
                        long value = playerOptions.getLong(key);
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (formatOptions != null) {
                Iterator<String> keys;
                keys = formatOptions.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        long value = formatOptions.getLong(key);
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (codecOptions != null) {
                Iterator<String> keys;
                keys = codecOptions.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        long value = codecOptions.getLong(key);
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (swsOptions != null) {
                Iterator<String> keys;
                keys = swsOptions.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        long value = swsOptions.getLong(key);
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS, key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This block comes after the options block, so the cache settings are applied whether the
        // defaults or custom options were used.
        if (isLocalCache) {
            /**播放缓存资源的两个属性*/
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", localCachePath + "A.tmp");
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path", localCachePath + "B.tmp");
            /**是否使用之前缓存的map， 1为打开 */
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1);
            /**是否自动保存map，1为打开 */
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1);
        }

        // Set by setMultitrack or by the path suffix.
        if (isMultitrack) {  //如果是多音轨
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        }

        // Cleared before preparing so that a true left over from the previous source does not
        // carry into this one.
        isCompleted = false;
        try {
            // The headers, options and cache prefix must all be in place before this call.
            ijkPlayer.setDataSource(mContext, Uri.parse(videoPath), headers);
            ijkPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // A source that cannot be set is reported as the player reports an unreadable one.
            if (customListener != null) customListener.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO, videoType);
        }
    }

    /**
     * 设置是否需要循环播放
     *
     * @param isLoop true 循环播放 false 不循环播放
     */
    public void setLooping(boolean isLoop) {
        ijkPlayer.setLooping(isLoop);
    }

    /**
     * 设置是否静音播放
     *
     * @param isMute true 静音播放 false 正常播放
     */
    public void setMute(boolean isMute) {
        // Muting leaves the volume field alone, so unmuting restores the last setVolume level, or
        // 1.0 if setVolume was never called. Calling setVolume while muted makes sound audible
        // again at once.
        if (isMute) {
            ijkPlayer.setVolume(0, 0);
        } else {
            ijkPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 设置播放音量
     *
     * @param rate 0为静音，1为正常
     */
    public void setVolume(float rate) {
        volume = rate;
        ijkPlayer.setVolume(rate, rate);
    }

    /**
     * 设置动态的拉伸模式
     */
    public void setAspectRatio(int scalingMode) {

    }

    //开始播放
    public void start() {
        // Clears the completed flag, so replaying after completion reads as not completed.
        isCompleted = false;
        ijkPlayer.start();
    }

    //调用暂停函数
    public void pause() {
        ijkPlayer.pause();
    }

    //获取视频的总时长
    public int getDuration() {
        // The player's long value is narrowed to int.
        return (int) ijkPlayer.getDuration();
    }

    //获取当前的播放时间
    public int getCurrentPosition() {
        return (int) ijkPlayer.getCurrentPosition();
    }

    //设置播放速度
    public void setSpeed(float rate) {
        // The rate is remembered because getSpeed answers from this field rather than asking the
        // player.
        this.playSpeed = rate;
        ijkPlayer.setSpeed(rate);
    }

    public void seekTo(int msec) {  //跳转到指定时间
        try {
            // Any exception from the player is logged and not passed on, so the caller never sees
            // a failed seek.
            ijkPlayer.seekTo(msec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getTcpSpeed() {
        return ijkPlayer.getTcpSpeed();
    }

    public float getSpeed() {
        return playSpeed;
    }

    //是否正在播放
    public boolean isPlaying() {
        return ijkPlayer.isPlaying();
    }

    public boolean isCompleted() {
        // Error and normal completion both count as completed; a paused or not yet prepared player
        // does not.
        return isCompleted;
    }

    //关闭并释放播放器
    public void stopPlayback() {
        // Stop comes before release. No method here creates a new player, so this should be the
        // last call on the instance.
        ijkPlayer.stop();
        ijkPlayer.release();
    }

    //获取音视频的相关信息
    public Bundle getMediaMetaInfo() {
        return ijkPlayer.getMediaMeta();
    }

    //选择音轨、字幕轨道
    public void setAudioTrack(int type, int index) {
        ijkPlayer.setAudioTrack(type, index);
    }

    //获取当前地音轨、字幕轨道
    public int getAudioTrack() {
        return ijkPlayer.getAudioTrack();
    }

    //截图
    public void takeSnapshot(IjkSnapshotListener listener) {
        // No frame is captured here; the listener is called synchronously with null.
        listener.getBitmap( null);
    }

    public void setCustomListener(IjkKernelListener customListener) {
        this.customListener = customListener;
    }

    /**
     * 将JSONObject转换为map类型
     */
    public Map<String, String> getMapFromJSON(JSONObject object) {
        // A null object yields an empty map rather than null.
        if (object == null) {
            return new HashMap<>();
        }
        Iterator<String> it = object.keys();
        Map<String, String> data = new HashMap<>();
        try {
            while (it.hasNext()) {
                String key = it.next();
                // Concatenation turns any value into a string: 5 becomes "5", true becomes "true",
                // and a nested object becomes its JSON text.
                String value = "" + object.get(key);
                data.put(key, value);
            }
        } catch (JSONException e) {
            // If reading fails, the map still holds the keys read so far and is returned.
            e.printStackTrace();
        }
        return data;
    }
}
