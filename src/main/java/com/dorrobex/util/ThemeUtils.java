/*
 * Resolves theme attributes, drawable ids and colors through a Context, and builds color filters
 * that tint drawables. Tinting first desaturates to gray and then scales each channel by the
 * tint's fraction, wrapped in ColorMatrixFilter so filters from equal tints compare equal.
 */
package com.dorrobex.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.dorrobex.engine.style.ColorParseException;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.layout.css.support.ViewBackgrounds;

public class ThemeUtils {

	public static int getPullDownArrowId(Context context) {
		return getDrawableId(context, "uz_pull_down_refresh_arrow");
	}

	/**
	 * Resolves attr in the theme to a style resource, then reads attribute errid from that style,
	 * returning 0 when it is absent.
	 */
	public static int getThemeResourceId(Context context, int attr, int errid) {
		int[] attrs = new int[] { errid };
		TypedArray typedArray = context.obtainStyledAttributes(resolveThemeAttribute(context, attr), attrs);
		int typedAttr = typedArray.getResourceId(0, 0);
		typedArray.recycle();
		return typedAttr;
	}

	/**
	 * The id is looked up by name at run time, and getIdentifier gives 0 when no such drawable
	 * exists.
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Saturation 0 turns each pixel gray, then the diagonal matrix scales red, green, blue and
	 * alpha by r, g, b and a; r=1 and g=0.5 on mid-gray 128 give red 128 and green 64.
	 */
	public static ColorFilter createTintFilter(float r, float g, float b, float a) {
		ColorMatrix matgray = new ColorMatrix();
		matgray.setSaturation(0F);

		ColorMatrix mattint = new ColorMatrix();
		mattint.set(new float[]{r, 0F, 0F, 0F, 0F, 0F, g, 0F, 0F, 0F, 0F, 0F, b, 0F, 0F, 0F, 0F, 0F, a, 0F});

		matgray.postConcat(mattint);
		return new ColorMatrixFilter(matgray);
	}

	/**
	 * Before Lollipop the older Resources.getDrawable, which takes no theme, is used.
	 */
	public static Drawable getDrawableCompat(Context context, int id) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

	/**
	 * Returns null instead of throwing when ColorParser rejects the string.
	 */
	public static Integer parseColor(String color) {
		try {
			return ColorParser.parseColor(color);
		} catch (ColorParseException err) {
			return null;
		}
	}

	public static void applyColorFilter(Drawable drawable, float r, float g, float b, float a) {
		drawable.setColorFilter(createTintFilter(r, g, b, a));
	}

	/**
	 * Splits an ARGB int into channel fractions, so 0x80FF0000 gives r 1, g 0, b 0 and a about
	 * 0.5.
	 */
	public static void applyColor(Drawable drawable, int color) {
		applyColorFilter(drawable,
				Color.red(color) / 255.0F,
				Color.green(color) / 255.0F,
				Color.blue(color) / 255.0F,
				Color.alpha(color) / 255.0F);
	}

	/**
	 * A null tint clears the background's filter; otherwise mutate keeps the tint from reaching
	 * other drawables that share the same constant state, and SRC_IN keeps the shape while
	 * replacing its color.
	 */
	public static void setViewTint(View view, Integer tint) {
		Drawable bg = ViewBackgrounds.getBackground(view, false);
		if(bg != null) {
			if(tint == null) {
				bg.setColorFilter(null);
			} else {
				bg.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
			}
		}
	}

	// Requires the package byte and the type byte of a resource id to be set.
	public static boolean isColorArgb(int argb) {
		// With 0x7f080012, the top byte 0x7f and the next byte 0x08 are both nonzero, so it
		// passes; 0xFFFFFFFF is rejected outright.
		return argb != Color.WHITE && (argb & Color.BLACK) != 0 && (argb & 0x00ff0000) != 0;
	}

	/**
	 * Follows references to the final resource id; a new TypedValue starts with resourceId 0,
	 * which is returned when nothing resolves.
	 */
	public static int resolveThemeAttribute(Context context, int ref) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(ref, value, true);
		return value.resourceId;
	}

	/**
	 * A missing drawable has id 0, which fails isColorArgb, so null is returned instead of loading
	 * it.
	 */
	public static Drawable getRefreshArrowDrawable(Context ctx) {
		int drawableId = getPullDownArrowId(ctx);
		return isColorArgb(drawableId) ? getDrawableCompat(ctx, drawableId) : null;
	}

	/**
	 * Reads ref's color from the style that the resolved attribute's data points at, falling back
	 * to white.
	 */
	public static int resolveThemeColor(Context context, int ref) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(ref, value, true);
		TypedArray a = context.obtainStyledAttributes(value.data, new int[]{ref});
		int color = a.getColor(0, Color.WHITE);
		a.recycle();
		return color;
	}
}
