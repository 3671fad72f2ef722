/*
 * Holds a VideoPlayer and a poster image overlay in one layout. It turns the player's state and
 * speed changes into "stateChanged" and "speedChanged" events on the component the object store
 * finds for this view. init adds the player first and then the poster, stacked above it and
 * hidden. A loaded poster is shown only while the player is EMPTY or OPEN, and onStateChanged
 * hides it once playback reaches READY or PLAY.
 */
package com.dorrobex.a.h.a.video;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.image.ImageCallback;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.image.ResultHandler;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.runtime.ui.widget.image.PosterView;
import com.dorrobex.widget.percent.PercentLayout;

import java.util.Locale;

public class VideoElement extends ContentLayout implements ResultHandler, VideoPlayer.StateListener, VideoPlayer.SpeedListener {
	private PosterView poster;
	private VideoPlayer player;
	private ModuleContext scope;

	public VideoElement(ModuleContext scope) {
		super(scope);
		this.scope = scope;

		// init must run in the constructor because every callback uses the player and poster
		// fields. It also registers this element as the player's state and speed listener.
		init();
	}

	@Override
	public void onResult(int requestCode, Intent data) {
	}

	/**
	 * A null uri does nothing, so any poster drawable already set stays in place.
	 */
	public final void loadUri(Uri src) {
		if (src != null) {
			loadPoster(src.toString());
		}
	}

	private void loadPoster(String src) {
		ImageLoader.ImageOptions options = ImageLoader.newOptions(src);
		options.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		options.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ImageLoader loader = getScope().getImageLoader();
		loader.loadWithScale(options, new ImageCallback() {
			@Override
			public void onSuccess(Drawable drawable) {
				// The poster stays hidden until its image has loaded, so a failed load never shows
				// an empty overlay; once the video is ready it is not shown over it.
				poster.setDrawable(drawable);
				if (player.getState() == VideoPlayer.PlaybackState.EMPTY || player.getState() == VideoPlayer.PlaybackState.OPEN) {
					poster.setVisibility(VISIBLE);
				}
			}
		}, ImageLoader.ScaleMethod.PHYSICAL);
	}

	private void init() {
		// The player is added before the poster, so the poster at z-index 1 draws over it.
		player = new VideoPlayer(getContext());
		PercentLayout.WeightLayoutParams playerParams = new PercentLayout.WeightLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		player.setLayoutParams(playerParams);
		addView(player);
		player.addStateListener(this);
		player.addSpeedListener(this);

		poster = new PosterView(getContext());
		PercentLayout.WeightLayoutParams pParams = new PercentLayout.WeightLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 显示在播放器之上.
		pParams.setZIndex(1);
		// Out of the flow at the top left corner, so it covers the player's whole box.
		pParams.setPosition(1);
		pParams.setLeft(0);
		pParams.setTop(0);
		poster.setLayoutParams(pParams);
		poster.setVisibility(GONE);
		addView(poster);
	}

	public VideoPlayer getPlayer() {
		return player;
	}

	@Override
	public void onStateChanged(VideoPlayer.PlaybackState state) {
		// Only READY or PLAY hide the poster. Other states, such as FAIL before the video is
		// ready, leave a visible poster showing.
		if (state == VideoPlayer.PlaybackState.READY || state == VideoPlayer.PlaybackState.PLAY) {
			if (poster.isShown()) {
				poster.setVisibility(GONE);
			}
		}
		// Locale.ROOT keeps the event value locale-independent, e.g. PAUSE always becomes "pause".
		scope.getObjectStore().findComponent(this).fireEvent("stateChanged", "state", state.name().toLowerCase(Locale.ROOT));
	}

	@Override
	public void onSpeedChanged(int speed) {
		// The speed reported here is 0 or 1, as dispatched by VideoPlayer.
		scope.getObjectStore().findComponent(this).fireEvent("speedChanged", "speed", speed);
	}
}
