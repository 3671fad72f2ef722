package com.dorrobex.a.h.a.video;

import android.view.View;

import com.dorrobex.runtime.JsObject;
import com.dorrobex.runtime.Scope;
import com.dorrobex.runtime.callback.JsCallback;
import com.dorrobex.runtime.handler.PropertyHandler;
import com.dorrobex.runtime.ui.BridgeUtils;
import com.dorrobex.runtime.ui.ElementModule;

/**
 * Module for "video" elements; script can call play, pause, seek, requestFullScreen and
 * exitFullScreen on them.
 */
public class VideoModule extends ElementModule {
	private static String[] bridgeMethods = {
			"play", "pause", "seek", "requestFullScreen", "exitFullScreen"
	};
	private final VideoProperties<VideoElement> propertyHandler;


	public VideoModule(Scope scope) {
		super(scope);
		propertyHandler = new VideoProperties<>(scope);
	}

	/**
	 * One property handler is shared by every element of this module.
	 */
	public PropertyHandler<VideoElement> getHandler(VideoElement element) {
		return propertyHandler;
	}

	public VideoElement createElement(JsObject options) {
		VideoElement element = new VideoElement(getScope());
		// Each element is registered with the scope here and unregistered in destroyElement.
		getScope().registerView(element);
		return element;
	}

	public Object runCommand(VideoElement element, String command, JsObject parameters, JsCallback callback) {
		VideoPlayer player = element.getPlayer();
		switch (command) {
			case "play":
				player.start();
				break;
			case "pause":
				player.pause();
				break;
			// Both fullscreen commands are accepted but do nothing.
			case "exitFullScreen":
				break;
			case "requestFullScreen":
				break;
			case "seek":
				//定位
				int position = parameters.getInt("position");
				player.seekTo(position);
				break;
		}
		return null;
	}

	public void destroyElement(VideoElement element) {
		getScope().unregisterView(element);
		super.destroy(element);
	}

	@Override
	public Object call(Object target, String command, JsObject parameters, JsCallback callback) {
		return runCommand((VideoElement) target, command, parameters, callback);
	}

	@Override
	public View createView(JsObject options) {
		return createElement(options);
	}

	@Override
	public void destroy(View view) {
		destroyElement((VideoElement) view);
	}

	@Override
	public String getType() {
		return "video";
	}

	@Override
	public Object getBridgeObject() {
		return BridgeUtils.toBridgeObject(bridgeMethods);
	}

	@Override
	public PropertyHandler getProHandler(Object thiz) {
		return getHandler((VideoElement) thiz);
	}
}
