/*
 * Wraps a bitmap as a drawable that also holds an optional name.
 */
package com.dorrobex.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that carries a name, which is also returned by toString().
 */
public class ImageDrawable extends BitmapDrawable {
    private final String name;

    /**
     * Passes null resources, bitmap and name, so toString returns the fixed placeholder text.
     */
    public ImageDrawable() {
        this(null, null, null);
    }

    public ImageDrawable(Resources res, Bitmap bitmap, String name) {
        super(res, bitmap);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name != null ? name : "empty img";
    }
}
