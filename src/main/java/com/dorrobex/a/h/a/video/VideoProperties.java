/*
 * Maps script-side video properties onto a VideoElement. setProperties walks the given keys and
 * applies controls, autoplay, poster, loop, muted and src. getProperty answers currentTime,
 * duration, speed and state from the player and passes other names to the base handler. Relative
 * source and poster strings resolve through the scope's URI resolver. An empty or null-valued
 * string becomes a null uri.
 */
package com.dorrobex.a.h.a.video;

import android.net.Uri;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.util.StringUtils;

import java.util.Locale;

public class VideoProperties<T extends VideoElement> extends ComponentHandler {

	public VideoProperties(ModuleContext context) {
		super(context);
	}

	/**
	 * A URI with a scheme is used as parsed; a relative one such as "media/a.mp4" goes to the
	 * scope's resolver as the original string.
	 */
	private Uri resolveUri(String src) {
		Uri uri = Uri.parse(src);
		return uri.isRelative() ? getScope().getUriResolver().resolve(src) : uri;
	}

	private Object getSpeed(T element) {
		return element.getPlayer().getSpeed();
	}

	private Object getState(T element) {
		VideoPlayer.PlaybackState state = element.getPlayer().getState();
		// The enum name is lowercased with Locale.ROOT, e.g. PLAY becomes "play".
		return state.name().toLowerCase(Locale.ROOT);
	}

	private void setAutoplay(T element, AttributeMap property) {
		// A null value leaves the player's current autoplay setting as it is; the same holds for
		// controls, loop and muted.
		Boolean autoplay = property.getBoolean("autoplay");
		if (autoplay != null) {
			element.getPlayer().setAutoPlay(autoplay);
		}
	}

	private Object getCurrentTime(T element) {
		// VideoView reports the position in milliseconds.
		return element.getPlayer().getCurrentPosition();
	}

	private void setControls(T element, AttributeMap property) {
		Boolean controls = property.getBoolean("controls");
		if (controls != null) {
			element.getPlayer().setControls(controls);
		}
	}

	private Object getDuration(T element) {
		return element.getPlayer().getDuration();
	}

	private void setSource(T element, AttributeMap property) {
		// containsKey lets an explicit empty or null value through. That sends a null uri, which
		// stops playback and reports EMPTY.
		if (property.containsKey("src")) {
			String src = property.optString("src");
			Uri uri = null;
			if (!StringUtils.isEmpty(src) && !BridgeUtils.isNullValue(src)) {
				uri = resolveUri(src);
			}
			element.getPlayer().setSource(uri);
		}
	}

	private void setPoster(T element, AttributeMap property) {
		// Unlike src, a null poster uri is ignored by loadUri, so the previous poster stays.
		if (property.containsKey("poster")) {
			String src = property.optString("poster");
			Uri uri = null;
			if (!StringUtils.isEmpty(src) && !BridgeUtils.isNullValue(src)) {
				uri = resolveUri(src);
			}
			element.loadUri(uri);
		}
	}

	private void setLoop(T element, AttributeMap property) {
		Boolean looping = property.getBoolean("loop");
		if (looping != null) {
			element.getPlayer().setLooping(looping);
		}
	}

	private void setMuted(T element, AttributeMap property) {
		Boolean muted = property.getBoolean("muted");
		if (muted != null) {
			element.getPlayer().setMuted(muted);
		}
	}

	@Override
	public Object get(View element, String name) {
		// T erases to VideoElement, so a view of another type throws ClassCastException.
		return getProperty((T) element, name);
	}

	@Override
	public void set(View element, AttributeMap property) {
		setProperties((T) element, property);
	}

	public Object getProperty(T element, String name) {
		Object result;
		switch (name) {
			case "currentTime":
				result = getCurrentTime(element);
				break;
			case "duration":
				result = getDuration(element);
				break;
			case "speed":
				result = getSpeed(element);
				break;
			case "state":
				result = getState(element);
				break;
			default:
				result = super.get(element, name);
				break;
		}
		return result;
	}

	public void setProperties(T element, AttributeMap properties) {
		for (String name : properties.keySet()) {
			setProperty(name, properties, element);
		}
	}

	/**
	 * currentTime and duration are accepted but change nothing; names without a case are ignored.
	 */
	protected void setProperty(String name, AttributeMap property, T element) {
		switch (name) {
			case "controls":
				setControls(element, property);
				break;
			case "currentTime":
				break;
			case "duration":
				break;
			case "autoplay":
				setAutoplay(element, property);
				break;
			case "poster":
				setPoster(element, property);
				break;
			case "loop":
				setLoop(element, property);
				break;
			case "muted":
				setMuted(element, property);
				break;
			case "src":
				setSource(element, property);
				break;
		}
	}
}
