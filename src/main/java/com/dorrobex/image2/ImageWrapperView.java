/*
 * ImageView that keeps a late placeholder from covering a loaded image. setLoadedDrawable sets the
 * flag for a non-null drawable and clears it for null. setPlaceholderDrawable draws only while the
 * flag is clear. setGravity only records its value.
 */
package com.dorrobex.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageWrapperView extends ImageView {

    private boolean placeholderShown;
    int gravity = 0;

    public ImageWrapperView(Context context) {
        super(context);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
    public void setLoadedDrawable(Drawable drawable) {
        setImageDrawable(drawable);
        if (drawable != null){
            // Blocks later placeholder draws until a null load resets the flag.
            placeholderShown = true;
        }else{
            placeholderShown = false;
        }
    }

    public void setPlaceholderDrawable(Drawable drawable) {
        if (!placeholderShown){
            setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
