/*
 * Maps script attributes onto an ImageWrapperView and reads some of them back. setProperty first
 * lets the base handler apply the common attributes, then calls a setter for each src,
 * placeholder, mode or tintColor key. The src and placeholder setters start an asynchronous load
 * through the scope's image loader. The loader's target posts each result through scope.post, so
 * the view is changed in the posted runnable, and a "load" or "error" event is fired on the view's
 * component ref. getProperty answers src and mode itself and passes every other name to the base
 * get.
 */
package com.dorrobex.image2;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.image.ViewImageTarget;
import com.dorrobex.util.DrawableSizes;
import com.dorrobex.util.StringUtils;
import com.dorrobex.util.ThemeUtils;

/**
 * Component类的作用只是用来封装对UI组件的get/set操作
 * 这里操作的UI组件已经根据类型强制转换过
 */

public class ImageComponent extends ComponentHandler {

	public ImageComponent(ModuleContext scope) {
		super(scope);
	}

	/**
	 * Describes whatever drawable is showing, whether it came from src, from placeholder or from
	 * an error fallback.
	 */
	private Object getSrc(ImageWrapperView view) {
		return DrawableSizes.describeDrawable(getScope(), view.getDrawable());
	}

	/**
	 * A BitmapDrawable is switched to CENTER_CROP and positioned by its own gravity. With no
	 * drawable, or any other kind, the gravity is only stored on the view's field, so a mode set
	 * before an image arrives changes no pixels.
	 */
	private void applyGravity(ImageWrapperView view, int gravity) {
		Drawable drawable = view.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((BitmapDrawable) drawable).setGravity(gravity);
		} else {
			view.setGravity(gravity);
		}
	}

	/**
	 * Placeholder results go through setPlaceholderDrawable, which the view ignores while a loaded
	 * image is showing. Main results replace the image and fire "load" with no detail, but only
	 * when the view has a component ref.
	 */
	private void applyDrawable(final ImageWrapperView view, final Drawable drawable, final boolean placeholder) {
		getScope().post(new Runnable() {
			@Override
			public void run() {
				if (placeholder) {
					view.setPlaceholderDrawable(drawable);
				} else {
					view.setLoadedDrawable(drawable);
					ComponentRef ref = getComponentRef(view);
					if (ref != null) {
						ref.fireEvent("load", null);
					}
				}
			}
		});
	}

	/**
	 * Both sizes are WRAP_CONTENT. The source is passed as the target's second argument only for
	 * the main image; placeholder loads pass null. Whatever drawable the target hands to
	 * setPlaceholder goes down the error path.
	 */
	private void loadImage(final ImageWrapperView view, String src, final boolean placeholder) {
		ImageLoader.ImageOptions options = ImageLoader.newOptions(src);
		options.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		options.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		String loading = placeholder ? null : src;
		ViewImageTarget<ImageWrapperView> target = new ViewImageTarget<ImageWrapperView>(view, loading) {
			@Override
			protected void setResource(ImageWrapperView image, Drawable resource) {
				applyDrawable(image, resource, placeholder);
			}
			@Override
			protected void setPlaceholder(ImageWrapperView image, Drawable drawable) {
				onLoadError(image, drawable, placeholder);
			}
		};
		getScope().getImageLoader().load(options, target);
	}

	/**
	 * Reverses setMode, but several inputs collapse into one answer. "stretch", "scaleToFill" and
	 * a missing mode all give FIT_XY and read back as "stretch". "center" and "none" read back as
	 * "none", and "widthFix" reads back as "aspectFit". A gravity mode applied to a bitmap leaves
	 * CENTER_CROP, so it reads back as "aspectFill". CENTER_INSIDE and any type without a case
	 * give null.
	 */
	private Object getMode(ImageWrapperView view) {
		String mode = null;
		switch (view.getScaleType()) {
			case FIT_CENTER:
				mode = "aspectFit";
				break;
			case CENTER_CROP:
				mode = "aspectFill";
				break;
			case FIT_XY:
				mode = "stretch";
				break;
			case CENTER_INSIDE:
				break;
			case CENTER:
				mode = "none";
				break;
		}
		return mode;
	}

	/**
	 * For the main image, the fallback drawable is shown as a placeholder and "error" is fired.
	 * setSrc cleared the loaded image before the load began, so that fallback is not blocked. For
	 * placeholder loads, both the drawable and the event are dropped.
	 */
	private void onLoadError(final ImageWrapperView view, final Drawable drawable, final boolean placeholder) {
		getScope().post(new Runnable() {
			@Override
			public void run() {
				if (drawable != null && !placeholder) {
					view.setPlaceholderDrawable(drawable);
				}
				ComponentRef ref = getComponentRef(view);
				if (!placeholder && ref != null) {
					ref.fireEvent("error", null);
				}
			}
		});
	}

	/**
	 * Empty sources and local-scheme sources are skipped and leave the view unchanged. Clearing
	 * the loaded drawable first resets the view's flag, so placeholder results can show until the
	 * new image arrives.
	 */
	private void setSrc(ImageWrapperView view, AttributeMap args) {
		String src = args.optString("src");
		if (!StringUtils.isEmpty(src) && !BridgeUtils.isLocalScheme(src)) {
			view.setLoadedDrawable(null);
			loadImage(view, src, false);
		}
	}

	/**
	 * Clearing through setPlaceholderDrawable has no effect while a loaded image is showing, so a
	 * new placeholder never blanks a finished image.
	 */
	private void setPlaceholder(ImageWrapperView view, AttributeMap args) {
		String src = args.optString("placeholder");
		if (!StringUtils.isEmpty(src) && !BridgeUtils.isLocalScheme(src)) {
			view.setPlaceholderDrawable(null);
			loadImage(view, src, true);
		}
	}

	/**
	 * A null mode gives FIT_XY, the same as a new view. Unknown strings leave the scale type as it
	 * was. The direction names change gravity instead of scale type, except on a bitmap.
	 */
	private void setMode(ImageWrapperView view, AttributeMap args) {
		String value = args.optString("mode");
		if (value == null) {
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			return;
		}
		switch (value) {
			case "stretch":
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			case "aspectFit":
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				break;
			case "aspectFill":
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			case "scaleToFill":
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			case "center":
				view.setScaleType(ImageView.ScaleType.CENTER);
				break;
			case "none":
				view.setScaleType(ImageView.ScaleType.CENTER);
				break;
			case "top-left":
				applyGravity(view, Gravity.TOP | Gravity.LEFT);
				break;
			case "top-right":
				applyGravity(view, Gravity.TOP | Gravity.RIGHT);
				break;
			case "bottom-left":
				applyGravity(view, Gravity.BOTTOM | Gravity.LEFT);
				break;
			case "bottom-right":
				applyGravity(view, Gravity.BOTTOM | Gravity.RIGHT);
				break;
			case "top":
				applyGravity(view, Gravity.TOP);
				break;
			case "bottom":
				applyGravity(view, Gravity.BOTTOM);
				break;
			case "left":
				applyGravity(view, Gravity.LEFT);
				break;
			case "right":
				applyGravity(view, Gravity.RIGHT);
				break;
			case "widthFix":
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				break;
		}
	}

	private void setTintColor(ImageWrapperView view, AttributeMap args) {
		// Tinting is applied only on API 21 and later; below that the attribute is ignored. A
		// missing or unparseable color removes the tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Integer color = ThemeUtils.parseColor(args.optString("tintColor"));
			if (color != null) {
				view.setImageTintList(ColorStateList.valueOf(color));
			} else {
				view.setImageTintList(null);
			}
		}
	}

	public Object getProperty(ImageWrapperView imageWrapperView, String property) {
		Object value = null;
		switch (property) {
			case "src":
				value = getSrc(imageWrapperView);
				break;
			case "mode":
				value = getMode(imageWrapperView);
				break;
			default:
				value = super.get(imageWrapperView, property);
				break;
		}
		return value;
	}

	/**
	 * Each setter rereads its own key from args, and keys run in keySet order. When src comes
	 * before mode in the same map, a gravity mode sees the drawable that src has just cleared, so
	 * the gravity is only recorded.
	 */
	public void setProperty(ImageWrapperView imageWrapperView, AttributeMap args) {
		super.set(imageWrapperView, args);
		for (String key : args.keySet()) {
			switch (key) {
				case "src":
					setSrc(imageWrapperView, args);
					break;
				case "placeholder":
					setPlaceholder(imageWrapperView, args);
					break;
				case "mode":
					setMode(imageWrapperView, args);
					break;
				case "tintColor":
					setTintColor(imageWrapperView, args);
					break;
			}
		}
	}

	@Override
	public Object get(View view, String property) {
		// The cast throws ClassCastException for a view that is not an ImageWrapperView.
		return getProperty((ImageWrapperView)view,property);
	}

	@Override
	public void set(View view, AttributeMap attributeMap) {
		setProperty((ImageWrapperView)view,attributeMap);
	}
}
