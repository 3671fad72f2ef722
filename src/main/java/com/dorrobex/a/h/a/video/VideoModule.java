/*
 * Exposes the "video" view component. createView builds a VideoElement and registers it with the
 * scope, and destroy unregisters it before calling the base destroy. call routes commands to the
 * element's player. Property reads and writes go through one VideoProperties instance that serves
 * every element of this module.
 */
package com.dorrobex.a.h.a.video;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ExecContext;
import com.dorrobex.operator.PropertyHandler;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.engine.component.ViewComponent;

public class VideoModule extends ViewComponent {
	/**
	 * These names go to BridgeUtils to build the bridge object; they match the command cases in
	 * runCommand.
	 */
	private static String[] bridgeMethods = {
			"play", "pause", "seek", "requestFullScreen", "exitFullScreen"
	};
	private final VideoProperties<VideoElement> propertyHandler;


	public VideoModule(ModuleContext scope) {
		super(scope);
		propertyHandler = new VideoProperties<>(scope);
	}

	/**
	 * One handler serves every element; this works because VideoProperties keeps no per-element
	 * fields.
	 */
	public PropertyHandler<VideoElement> getHandler(VideoElement element) {
		return propertyHandler;
	}

	public VideoElement createElement(AttributeMap options) {
		VideoElement element = new VideoElement(getScope());
		getScope().registerView(element);
		return element;
	}

	/**
	 * Unknown commands match no case and have no effect; the result is always null.
	 */
	public Object runCommand(VideoElement element, String command, AttributeMap parameters, ExecContext callback) {
		VideoPlayer player = element.getPlayer();
		switch (command) {
			case "play":
				player.start();
				break;
			case "pause":
				player.pause();
				break;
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
		// The element is unregistered from the scope first, then the base class destroys it.
		getScope().unregisterView(element);
		super.destroy(element);
	}

	@Override
	public Object call(Object target, String command, AttributeMap parameters, ExecContext callback) {
		return runCommand((VideoElement) target, command, parameters, callback);
	}

	@Override
	public View createView(AttributeMap options) {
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
		return BridgeUtils.createBridgeObject(bridgeMethods);
	}

	@Override
	public PropertyHandler getPropertyHandler(Object view) {
		return getHandler((VideoElement) view);
	}
}
