package com.dorrobex.runtime.ui.widget.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A video's poster image, fitted into the player's area.
 */
public class PosterView extends ImageView {

  public PosterView(Context context) {
    super(context);
    // Scales to fit inside the view, keeping the aspect ratio and centred, so the whole image
    // shows.
    setScaleType(ScaleType.FIT_CENTER);
  }

  public void setDrawable(Drawable drawable) {
    setImageDrawable(drawable);
  }
}
