/*
 * View component registered under the type "image". createView builds an ImageWrapperView, and
 * every property read or write on it goes to the one ImageComponent made with the module, so all
 * views from this module share that handler. Event listening is passed to the base listen after a
 * cast.
 */
package com.dorrobex.image2;

import android.view.View;
import android.widget.ImageView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.operator.ComponentHandler;

public class ImageModule extends ViewComponent {

	private final ImageComponent imageComponent;

	public ImageModule(ModuleContext scope) {
		super(scope);
		imageComponent = new ImageComponent(scope);
	}

	public ComponentHandler<ImageWrapperView> getImageHandler(ImageWrapperView view) {
		// The argument is ignored; the same handler serves every view.
		return imageComponent;
	}

	public ImageWrapperView createImageView(AttributeMap args) {
		ImageWrapperView instance = new ImageWrapperView(getContext());
		// The view's bounds follow the drawable's aspect ratio.
		instance.setAdjustViewBounds(true);
		// FIT_XY matches what setMode applies when no mode is given, so "mode" reads back as
		// "stretch" until it is set.
		instance.setScaleType(ImageView.ScaleType.FIT_XY);
		return instance;
	}

	public void listenImage(String event, ImageWrapperView view, String route, boolean state) {
		super.listen(event, view, route, state);
	}

	@Override
	public View createView(AttributeMap args) {
		return createImageView(args);
	}

	@Override
	public ComponentHandler getPropertyHandler(Object object) {
		return getImageHandler((ImageWrapperView) object);
	}

	@Override
	public String getType() {
		return "image";
	}

	@Override
	public void listen(String type, Object instance, String scriptEvent, boolean capture) {
		listenImage(type,(ImageWrapperView)instance, scriptEvent, capture);
	}
}
