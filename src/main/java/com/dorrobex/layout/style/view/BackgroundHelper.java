package com.dorrobex.layout.style.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.drawable.RoundCornerDrawable;
import com.dorrobex.layout.css.CssValue;

/**
 * A view's CSS background: a RoundCornerDrawable for the colour, borders and corners, with the
 * background image or gradient drawn over it at its position, size and repeat.
 */
public class BackgroundHelper {

  /** Keyword codes of CssParser. */
  private static final int LEFT = -20, CENTER = -21, RIGHT = -22, TOP = -23, BOTTOM = -24, COVER = -25, CONTAIN = -26;
  /** RoundCornerDrawable keeps border colours right, top, left, bottom; widths left, top, right, bottom. */
  private static final int[] COLOR_SLOT = {2, 1, 0, 3};

  private final View view;
  private final RoundCornerDrawable shape = new RoundCornerDrawable();
  private final ImageLayer imageLayer = new ImageLayer();
  private final LayerDrawable background;
  private Drawable image;
  private Shader.TileMode tileX, tileY;
  private CssValue positionX, positionY, sizeWidth, sizeHeight;
  /** The padding that the last border left on each side, and that border's width; left, top, right, bottom. */
  public final int[] borderedPadding = {-1, -1, -1, -1}, borderWidths = new int[4];

  public BackgroundHelper(View view) {
    this.view = view;
    // The shape is layer 0 and the image layer 1, so the image is drawn over the colour and
    // borders.
    background = new LayerDrawable(new Drawable[]{shape, imageLayer});
    // Replaces any background the view had.
    view.setBackground(background);
  }

  public Drawable getDrawable() {
    return background;
  }

  public void setBackgroundColor(int color) {
    shape.setColor(color);
  }

  public void setBackgroundDrawable(Drawable drawable) {
    image = drawable;
    imageLayer.invalidateSelf();
  }

  /** A null mode does not repeat on that axis. */
  public void setTileModes(Shader.TileMode horizontal, Shader.TileMode vertical) {
    tileX = horizontal;
    tileY = vertical;
    imageLayer.invalidateSelf();
  }

  public void setBackgroundPosition(CssValue x, CssValue y) {
    positionX = x;
    positionY = y;
    imageLayer.invalidateSelf();
  }

  public void setBackgroundSize(CssValue width, CssValue height) {
    sizeWidth = width;
    sizeHeight = height;
    imageLayer.invalidateSelf();
  }

  public void setBorder(float width, int color) {
    shape.setStroke(width, color);
  }

  /** Side 0 left, 1 top, 2 right, 3 bottom; the width in px. */
  public void setSideBorder(int side, int width, int color) {
    shape.setFloatValue(side, width);
    // Widths are indexed by side directly, colours through COLOR_SLOT: side 0 (left) writes colour
    // slot 2.
    shape.setIntValue(COLOR_SLOT[side], color);
  }

  public void applyBorders() {
    view.invalidate();
  }

  public void setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
    shape.setRadii(topLeft, topRight, bottomLeft, bottomRight);
  }

  public void setRadius(float radius) {
    shape.setCornerRadius(radius);
  }

  /** The image's size in the bounds: cover, contain, lengths, percents or its own size. */
  private int[] imageSize(Rect bounds) {
    int w = image.getIntrinsicWidth(), h = image.getIntrinsicHeight();
    // A drawable with no intrinsic size, such as a plain colour, is stretched to the bounds.
    if (w <= 0 || h <= 0) {
      return new int[]{bounds.width(), bounds.height()};
    }
    // Cover and contain are read from the width value only; the height value is then ignored.
    if (sizeWidth != null && (sizeWidth.intValue() == COVER || sizeWidth.intValue() == CONTAIN) && sizeWidth.getUnit() == CssValue.UNIT_KEYWORD) {
      // Example: a 200x100 image in 400x400 bounds gives sx 2 and sy 4; cover scales by 4 to
      // 800x400, contain by 2 to 400x200.
      float sx = bounds.width() / (float) w, sy = bounds.height() / (float) h;
      float scale = sizeWidth.intValue() == COVER ? Math.max(sx, sy) : Math.min(sx, sy);
      return new int[]{Math.round(w * scale), Math.round(h * scale)};
    }
    int width = length(sizeWidth, bounds.width(), -1);
    int height = length(sizeHeight, bounds.height(), -1);
    // With neither length the image keeps its own size; with one, the other follows the aspect
    // ratio: width 300 on a 200x100 image gives height 150.
    if (width < 0 && height < 0) return new int[]{w, h};
    if (width < 0) width = Math.round(height * w / (float) h);
    if (height < 0) height = Math.round(width * h / (float) w);
    return new int[]{width, height};
  }

  private static int length(CssValue value, int whole, int fallback) {
    if (value == null) return fallback;
    if (value.getUnit() == CssValue.UNIT_DP) return DimensionUtils.dpToPx(value.floatValue());
    if (value.getUnit() == CssValue.UNIT_PERCENT) return Math.round(value.floatValue() * whole);
    // Any unit other than dp or percent gives the fallback, so it counts as not given.
    return fallback;
  }

  /** The offset in the free space: start, center, end keywords, a percent of it, or a length. */
  private static int offset(CssValue value, int free) {
    // Free space is negative when the image is larger than the bounds: centring a 160 px image in
    // 100 px gives -30, and the overflow is clipped in draw.
    if (value == null) return 0;
    if (value.getUnit() == CssValue.UNIT_KEYWORD) {
      int code = value.intValue();
      // Right and bottom share the end branch, so either works on both axes; any other keyword
      // gives 0.
      return code == CENTER ? free / 2 : code == RIGHT || code == BOTTOM ? free : 0;
    }
    return length(value, free, 0);
  }

  /** Draws the background image over the shape. */
  private class ImageLayer extends Drawable {

    @Override
    public void draw(Canvas canvas) {
      if (image == null) {
        return;
      }
      Rect bounds = getBounds();
      // Tiling fills the whole bounds and ignores position and size; it applies only to bitmaps,
      // and other drawables fall through to placement.
      if ((tileX != null || tileY != null) && image instanceof BitmapDrawable) {
        ((BitmapDrawable) image).setTileModeXY(tileX, tileY);
        image.setBounds(bounds);
      } else {
        int[] size = imageSize(bounds);
        int x = bounds.left + offset(positionX, bounds.width() - size[0]);
        int y = bounds.top + offset(positionY, bounds.height() - size[1]);
        image.setBounds(x, y, x + size[0], y + size[1]);
      }
      canvas.save();
      // Keeps a cover-sized or offset image from drawing outside the view's bounds.
      canvas.clipRect(bounds);
      image.draw(canvas);
      canvas.restore();
    }

    /**
     * Alpha and colour filter requests are ignored by this layer.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
      // Translucent, since the image may have transparent areas or not cover the bounds.
      return PixelFormat.TRANSLUCENT;
    }
  }
}
