/*
 * A VideoView that tracks its own playback state and a speed of 0 or 1, and reports both to
 * registered listeners. The MediaPlayer callbacks and the start and pause overrides drive
 * dispatchState and dispatchSpeed. dispatchState notifies only when the state changes, while
 * dispatchSpeed notifies on every call. Looping, mute and autoplay are kept as flags. They are
 * applied when onPrepared hands over the MediaPlayer, or at once if a player is already held.
 */
package com.dorrobex.a.h.a.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

	/**
	 * Set only in onPrepared; it is null before the first prepare and after setSource(null).
	 */
	private MediaPlayer mediaPlayer;
	private PlaybackState state;
	private boolean looping;
	private boolean muted = false;
	/**
	 * Last speed dispatched; it is 0 until the first dispatch.
	 */
	private float speed;
	private final List<StateListener> stateListeners = new ArrayList<>();
	private final List<SpeedListener> speedListeners = new ArrayList<>();
	private boolean autoPlay = true;

	public VideoPlayer(Context context) {
		this(context, null);
	}

	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Controls are on by default. The info listener is not set here; onPrepared attaches it to
		// the MediaPlayer.
		setControls(true);
		setOnPreparedListener(this);
		setOnErrorListener(this);
		setOnCompletionListener(this);

		state = PlaybackState.EMPTY;
	}

	/**
	 * Notifies even when the value is unchanged, so listeners may see repeated zeros, e.g. pause
	 * followed by an error.
	 */
	private void dispatchSpeed(int speed) {
		this.speed = speed;
		for (int i = 0; i < speedListeners.size(); i++) {
			SpeedListener listener = speedListeners.get(i);
			listener.onSpeedChanged(speed);
		}
	}

	/**
	 * Equal states are suppressed, e.g. calling pause() twice reports PAUSE once.
	 */
	private void dispatchState(PlaybackState state) {
		if (this.state != state) {
			this.state = state;
			for (int i = 0; i < stateListeners.size(); i++) {
				StateListener listener = stateListeners.get(i);
				listener.onStateChanged(this.state);
			}
		}
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * A null uri stops playback, drops the held MediaPlayer and reports EMPTY, so later setMuted
	 * calls only store the flag.
	 */
	public void setSource(Uri uri) {
		if (uri == null) {
			stopPlayback();
			mediaPlayer = null;
			dispatchState(PlaybackState.EMPTY);
		} else {
			// OPEN is reported before setVideoURI, so listeners see it ahead of any prepare
			// callback.
			dispatchState(PlaybackState.OPEN);
			setVideoURI(uri);
		}
	}

	public void addSpeedListener(SpeedListener listener) {
		speedListeners.add(listener);
	}

	public void addStateListener(StateListener listener) {
		stateListeners.add(listener);
	}

	/**
	 * Each true call creates a fresh MediaController anchored to this view.
	 */
	public void setControls(boolean controls) {
		if (controls) {
			MediaController mediaController = new MediaController(getContext());
			mediaController.setAnchorView(this);
			setMediaController(mediaController);
		} else {
			setMediaController(null);
		}
	}

	public PlaybackState getState() {
		return state;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setLooping(boolean looping) {
		// The flag is kept so onPrepared can apply it to a MediaPlayer that does not exist yet.
		this.looping = looping;
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(looping);
		}
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
		if (mediaPlayer != null) {
			if (muted == true) {
				mediaPlayer.setVolume(0, 0);
			} else {
				mediaPlayer.setVolume(1, 1);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		dispatchState(PlaybackState.FINISH);
		dispatchSpeed(0);
	}

	@Override
	public boolean onError(final MediaPlayer mediaPlayer, int what, int extra) {
		dispatchState(PlaybackState.FAIL);
		dispatchSpeed(0);
		// Returning true marks the error handled, so VideoView does not also call the completion
		// listener.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Info codes other than these three are ignored, and true is returned in every case.
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				// stale. e.g. seek. but need buffered.
				dispatchState(PlaybackState.STALE);
				dispatchSpeed(0);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				// play/paused
				if (!mp.isPlaying()) { // 再次判断
					dispatchState(PlaybackState.PAUSE);
					dispatchSpeed(0);
				} else {
					dispatchState(PlaybackState.PLAY);
					dispatchSpeed(1);
				}
				break;
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// A repeat prepare from the same MediaPlayer is ignored, so READY, autoplay and volume run
		// once per player instance. The new instance that VideoView creates for each new URI
		// passes this check.
		if (this.mediaPlayer != mediaPlayer) {
			this.mediaPlayer = mediaPlayer;
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setLooping(looping);
			// READY is reported before start(). start only switches the state to PLAY from PAUSE,
			// so an autoplayed video stays READY until onInfo reports rendering.
			dispatchState(PlaybackState.READY);
			if (autoPlay) {
				start();
			}
			if (muted == true) {
				this.mediaPlayer.setVolume(0, 0);
			} else {
				this.mediaPlayer.setVolume(1, 1);
			}
		}
	}

	@Override
	public void pause() {
		// PAUSE and speed 0 are reported before the underlying pause, whether or not anything was
		// playing.
		dispatchState(PlaybackState.PAUSE);
		dispatchSpeed(0);
		super.pause();
	}

	@Override
	public void start() {
		// Speed 1 is reported at once. From READY, STALE or FINISH the state waits for onInfo to
		// report PLAY.
		dispatchSpeed(1);
		if (state == PlaybackState.PAUSE) {
			dispatchState(PlaybackState.PLAY);
		}
		super.start();
	}

	public enum PlaybackState {
		EMPTY,
		OPEN,
		READY,
		STALE,
		PLAY,
		PAUSE,
		FAIL,
		FINISH
	}

	public interface StateListener {
		void onStateChanged(PlaybackState state);
	}

	public interface SpeedListener {
		void onSpeedChanged(int speed);
	}
}
