/*
 * Describes an ImageDrawable as a three-element list: its name, then its bounds' width and height
 * converted through the page context's toDp; any other drawable, and null, yields null.
 */
package com.dorrobex.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dorrobex.image.PageContext;
import com.dorrobex.drawable.ImageDrawable;

import java.util.Arrays;
import java.util.List;

public class DrawableSizes {

    public static List<Object> describeDrawable(PageContext host, Drawable drawable) {
        List<Object> drawableProps;
        if (!(drawable instanceof ImageDrawable)) {
            drawableProps = null;
        } else {
            ImageDrawable imageDrawable = (ImageDrawable) drawable;
            Rect bounds = imageDrawable.getBounds();
            // Arrays.asList returns a fixed-size list, so callers can replace elements but not add
            // or remove them.
            drawableProps = Arrays.asList(new Object[] {
            		imageDrawable.getName(),
                    host.toDp(bounds.width()),
                    host.toDp(bounds.height()),
            });
        }
        return drawableProps;
    }


}
