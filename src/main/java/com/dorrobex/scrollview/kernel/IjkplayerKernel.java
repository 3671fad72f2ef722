/*
 * Hosts a BDCloudVideoView as a full-size child of a RelativeLayout and offers the same method set
 * as IjkMusicKernel. The view's player callbacks are forwarded to the single IjkKernelListener,
 * tagged with the videoType of the latest startVideo. The setters only store configuration.
 * startVideo then pushes the live flag, headers, options and cache settings into the view, sets
 * the path and starts playback. Completion state and speed are read back from the view rather than
 * kept in fields here.
 */
package com.dorrobex.scrollview.kernel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrobex.scrollview.kernel.widget.BDCloudVideoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkplayerKernel extends RelativeLayout {
    private BDCloudVideoView ijkPlayer;
    private JSONObject options;
    private Map<String, String> headers;
    private IjkKernelListener customListener;

    private boolean isMultitrack;   //判断是否是多音轨
    private boolean isPlayerLive;
    /**
     * Last setVolume level, restored by setMute(false); it is 1.0 until setVolume is called.
     */
    private float volume = 1.0f;
    private int videoType;

    public IjkplayerKernel(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkplayerKernel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkplayerKernel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IjkplayerKernel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    /**
     * Every constructor calls this, so the view and all its callback wiring exist before any other
     * method runs. Each callback checks customListener for null, so events that arrive before
     * setCustomListener are dropped.
     */
    private void initVideoView(Context context) {
        ijkPlayer = new BDCloudVideoView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ijkPlayer.setLayoutParams(layoutParams);
        addView(ijkPlayer);

        ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (customListener != null) customListener.onPrepared(videoType);
            }
        });

        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Unlike the audio kernel, no flag is set here, because isCompleted reads the
                // view's state instead. Returning true marks the error as handled.
                if (customListener != null) customListener.onError(what, extra, videoType);
                return true;
            }
        });

        ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (customListener != null) customListener.onCompletion(videoType);
            }
        });

        //获取是否有渲染的第一帧
        ijkPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {

                // Only rendering start and buffering start and end reach the listener; other info
                // codes are dropped.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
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
                if (customListener != null) customListener.onBufferingUpdate(percent, videoType);
            }
        });
    }

    public void setPlayerLive(boolean playerLive) {
        this.isPlayerLive = playerLive;
    }

    public void setHeaders(JSONObject headers) {
        // A null object yields an empty map, replacing any earlier headers.
        this.headers = getMapFromJSON(headers);
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    public void setMultitrack(boolean isMultitrack) {
        this.isMultitrack = isMultitrack;  //判断是否是多音轨
    }

    /**
     * All stored settings reach the view before setVideoPath, and start is called right away
     * without waiting for onPrepared. Setters called after this do not reach the view until the
     * next startVideo.
     */
    public void startVideo(String path, boolean isLocalCache, String localCachePath, int videoType) {
        this.videoType = videoType;
        ijkPlayer.setPlayerLive(isPlayerLive);
        ijkPlayer.setHeaders(headers);
        ijkPlayer.setOptions(options);
        ijkPlayer.setLocalCache(isLocalCache);
        ijkPlayer.setLocalCachePath(localCachePath);
        ijkPlayer.setVideoPath(path);
        ijkPlayer.start();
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
        // Maps the caller's scaling codes onto the view's codes: 2 to 0, 3 to 1, 4 to 3, 5 to 4
        // and 6 to 5. Anything else, such as 0, 1 or 7, goes to 2.
        if (scalingMode == 2) {
            ijkPlayer.setAspectRatio(0);
        } else if (scalingMode == 3) {
            ijkPlayer.setAspectRatio(1);
        } else if (scalingMode == 4) {
            ijkPlayer.setAspectRatio(3);
        } else if (scalingMode == 5) {
            ijkPlayer.setAspectRatio(4);
        } else if (scalingMode == 6) {
            ijkPlayer.setAspectRatio(5);
        } else {
            ijkPlayer.setAspectRatio(2);
        }
    }

    //开始播放
    public void start() {
        ijkPlayer.start();
    }

    //调用暂停函数
    public void pause() {
        ijkPlayer.pause();
    }

    //获取视频的总时长
    public int getDuration() {
        return ijkPlayer.getDuration();
    }

    //获取当前的播放时间
    public int getCurrentPosition() {
        return ijkPlayer.getCurrentPosition();
    }

    //获取缓冲百分之比
    public int getBufferPercentage() {
        return ijkPlayer.getBufferPercentage();
    }

    //设置播放速度
    public void setSpeed(float rate) {
        // The rate is not stored here; getSpeed asks the view instead.
        ijkPlayer.setSpeed(rate);
    }

    public void seekTo(int msec) {  //跳转到指定时间
        try {
            // Exceptions are logged and not passed on to the caller.
            ijkPlayer.seekTo(msec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getTcpSpeed() {
        return ijkPlayer.getTcpSpeed();
    }

    public float getSpeed() {
        return ijkPlayer.getSpeed();
    }

    //是否正在播放
    public boolean isPlaying() {
        return ijkPlayer.isPlaying();
    }

    public boolean isCompleted() {
        // Error and normal completion both count as completed; a paused player does not.
        return ijkPlayer.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_ERROR
                || ijkPlayer.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED;
    }

    //关闭并释放播放器
    public void stopPlayback() {
        ijkPlayer.stopPlayback();
    }

    //获取音视频的相关信息
    public Bundle getMediaMetaInfo() {
        return ijkPlayer.getMediaMetaInfo();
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
        // The view's takeSnapshot result is handed to the listener synchronously, on the calling
        // thread.
        listener.getBitmap( ijkPlayer.takeSnapshot());
    }

    public void setCustomListener(IjkKernelListener customListener) {
        this.customListener = customListener;
    }

    /**
     * 将JSONObject转换为map类型
     */
    public Map<String, String> getMapFromJSON(JSONObject object) {
        // Same conversion as in the audio kernel: null gives an empty map, values become strings
        // by concatenation, and a JSON failure returns the entries read so far.
        if (object == null) {
            return new HashMap<>();
        }
        Iterator<String> it = object.keys();
        Map<String, String> data = new HashMap<>();
        try {
            while (it.hasNext()) {
                String key = it.next();
                String value = "" + object.get(key);
                data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
