/*
 * Renders a fill, per-side border widths and colors, and corner radii by building a delegate
 * content drawable and forwarding drawing to it. Setters store values in keyed attribute maps,
 * mark the drawable dirty and call updateDrawable, which does nothing until bounds have been set.
 * updateDrawable reads the maps into insets, border colors and radii, then picks no delegate, a
 * ColorDrawable, a stroked GradientDrawable, a two-layer LayerDrawable, or a nine-patch built from
 * a bitmap in drawShadow. draw, alpha, color filter and opacity all go to that delegate, and
 * invalidateSelf reapplies the stored bounds to it.
 */
package com.dorrobex.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.core.ui.drawable.shape.BorderColors;
import com.dorrobex.core.ui.drawable.shape.CornerRadii;
import com.dorrobex.core.ui.drawable.shape.CornerSizes;
import com.dorrobex.core.ui.drawable.shape.FloatAttrs;
import com.dorrobex.core.ui.drawable.shape.Insets;
import com.dorrobex.core.ui.drawable.shape.IntAttrs;
import com.dorrobex.core.ui.drawable.shape.Oval;
import com.dorrobex.core.ui.drawable.shape.Size;
import com.dorrobex.core.ui.drawable.shape.StateUtil;

public class RoundCornerDrawable extends Drawable {
    /**
     * Full alpha, used to test fill and border opacity and to restore the paint alpha after the
     * clearing pass in drawShadow.
     */
    private static final int OPAQUE = ColorParser.alpha(Color.BLACK);

    // Paint objects
    private Paint paint;

    /**
     * The delegate that actually draws; updateDrawable reuses it when its type fits the chosen
     * branch and replaces it otherwise.
     */
    private Drawable content;
    private Path path;

    // Drawable bounds
    private Rect bounds = new Rect();
    /**
     * Until the first onBoundsChange, setters only record values and leave the drawable dirty; the
     * rebuild happens once bounds arrive.
     */
    private boolean boundsSet = false;

    // Drawable properties
    private FloatAttrs floatValues = new FloatAttrs();
    /**
     * Side keys read by readAttributes: floatValues 0 left, 1 top, 2 right, 3 bottom; intValues 0
     * right, 1 top, 2 left, 3 bottom. Corner radii here use 0 top-left, 1 top-right, 2
     * bottom-right, 3 bottom-left.
     */
    private FloatAttrs altFloatValues = new FloatAttrs();
    private IntAttrs intValues = new IntAttrs();
    private CornerRadii cornerRadii;
    private int color = 0;
    private Insets insets;
    private BorderColors borderColors;

    // Canvas to draw on
    private Canvas canvas;
    /**
     * Bitmap, its canvas and bitmapSize belong to drawShadow, which clears and reuses the bitmap
     * when the needed size is unchanged.
     */
    private Bitmap bitmap;
    private Size bitmapSize;

    private boolean dirty = false;

    public RoundCornerDrawable() {
        this(0);
    }

    /**
     * Marking dirty here makes the first bounds change build content even if no setter ever runs.
     */
    public RoundCornerDrawable(int withColor) {
        color = withColor;
        markDirty();
    }

    // Expand the insets so that they are large enough
    // for the corners to fit in them.
    private static Insets expandInsets(Insets insets, CornerSizes cornerSizes) {
        // Each side grows by the larger of the two corner extents that touch it. Example: top
        // inset 2 with top-left height 6 and top-right height 3 gives a padded top of 8.
        Insets paddedInsets = new Insets();
        paddedInsets.set(
                insets.top + Math.max(cornerSizes.topLeft.height, cornerSizes.topRight.height),
                insets.right + Math.max(cornerSizes.bottomRight.width, cornerSizes.topRight.width),
                insets.bottom + Math.max(cornerSizes.bottomLeft.height, cornerSizes.bottomRight.height),
                insets.left + Math.max(cornerSizes.topLeft.width, cornerSizes.bottomLeft.width)
        );

        return paddedInsets;
    }

    /**
     * A corner's size is its radius minus the adjacent inset, floored at 0, i.e. the part of the
     * curve inside the border. Example: radius 10, left inset 4, top inset 2 gives width 6 and
     * height 8.
     */
    private static CornerSizes cornerSizesFor(CornerRadii radii, Insets insets) {
        CornerSizes sizes = new CornerSizes();
        sizes.set(
                Math.max(0.0f, radii.topLeft - insets.left),
                Math.max(0.0f, radii.topLeft - insets.top),
                Math.max(0.0f, radii.topRight - insets.right),
                Math.max(0.0f, radii.topRight - insets.top),
                Math.max(0.0f, radii.bottomLeft - insets.left),
                Math.max(0.0f, radii.bottomLeft - insets.bottom),
                Math.max(0.0f, radii.bottomRight - insets.right),
                Math.max(0.0f, radii.bottomRight - insets.bottom)
        );
        return sizes;
    }

    /**
     * Shifts both points to the oval's centre in place, builds the line through them (slope m,
     * intercept c), substitutes it into x²/a² + y²/b² = 1 and solves the quadratic.
     * intersections[0] gets the root with the larger x, [1] the smaller. A line that misses the
     * oval or is vertical can yield NaN, which callers test for before using a result.
     */
    private static void intersectCorner(
            RectF oval,
            PointF origin,
            PointF cornerStart,
            PointF[] intersections) {

        PointF startRelToCenter = new PointF(oval.centerX(), oval.centerY());
        cornerStart.x -= startRelToCenter.x;
        cornerStart.y -= startRelToCenter.y;
        origin.x -= startRelToCenter.x;
        origin.y -= startRelToCenter.y;

        float m = (origin.y - cornerStart.y) / (origin.x - cornerStart.x);
        float a = oval.width() / 2.0f;
        float b = oval.height() / 2.0f;
        float c = origin.y - (origin.x * m);

        float aa = (a * a * m * m) + (b * b);
        float bb = 2.0f * a * a * c * m;

        float sq = (float) Math.sqrt((a * a * (b * b - c * c) / aa) + Math.pow(bb / (2.0f * aa), 2.0));
        float mx = -bb / (2.0f * aa);

        float xa = mx + sq;
        float ya = m * xa + c;

        float xb = mx - sq;
        float yb = m * xb + c;

        intersections[0].set(xa + startRelToCenter.x, ya + startRelToCenter.y);
        intersections[1].set(xb + startRelToCenter.x, yb + startRelToCenter.y);
    }

    // Draws borders and fill into a bitmap and wraps it in a nine-patch so that
    // only the middle stretches while the corners keep their shape.
    private void drawShadow(float[] insetRect, boolean drawFill, boolean clipOutside, float[] contourRect) {
        CornerSizes cornerSizes = cornerSizesFor(cornerRadii, insets);
        Insets paddedInsets = expandInsets(insets, cornerSizes);

        // The bitmap holds just the padded insets on each side plus a 5px middle that the
        // nine-patch stretches. Example: all insets 2 and all radii 8 give corner sizes 6, padded
        // insets 8 and a 21x21 bitmap.
        Size blurredSize = new Size(paddedInsets.left + 5 + paddedInsets.right, paddedInsets.top + 5 + paddedInsets.bottom);

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (path == null) {
            path = new Path();
        }

        // Reusing the bitmap requires clearing it to transparent first; on a size change the old
        // one is recycled and a new ARGB_8888 bitmap and canvas are made.
        if (bitmap != null && blurredSize.sameAs(bitmapSize)) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(null);
        } else {
            recycleBitmap();
            bitmap = Bitmap.createBitmap(blurredSize.widthPixels(), blurredSize.heightPixels(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            bitmapSize = blurredSize;
        }

        PointF tempPoint = new PointF();
        Oval tempOval = new Oval();
        PointF[] tempPointArray = new PointF[] { new PointF(), new PointF()};

        // Calculate all the corners
        PointF topLeftInset = new PointF(insets.left, insets.top);
        // For each rounded corner the inner border point is moved to where the line from the
        // bitmap's outer corner meets the corner's oval, so the side trapezoids join on the curve.
        // Left corners take the smaller-x root, right corners the larger.
        if (cornerSizes.topLeft.isNonZero()) {
            tempOval.setFrame(topLeftInset.x, topLeftInset.y, 2.0f * cornerSizes.topLeft.width, 2.0f * cornerSizes.topLeft.height);
            tempPoint.set(0, 0);
            intersectCorner(tempOval, tempPoint, topLeftInset, tempPointArray);

            if (!Float.isNaN(tempPointArray[1].x) && !Float.isNaN(tempPointArray[1].y)) {
                topLeftInset.set(tempPointArray[1]);
            }
        }

        PointF bottomLeftInset = new PointF(insets.left, blurredSize.height - insets.bottom);
        if (cornerSizes.bottomLeft.isNonZero()) {
            tempOval.setFrame(bottomLeftInset.x, bottomLeftInset.y - 2.0f * cornerSizes.bottomLeft.height, 2.0f * cornerSizes.bottomLeft.width, 2.0f * cornerSizes.bottomLeft.height);
            tempPoint.set(0, blurredSize.height);
            intersectCorner(tempOval, tempPoint, bottomLeftInset, tempPointArray);
            if (!Float.isNaN(tempPointArray[1].x) && !Float.isNaN(tempPointArray[1].y)) {
                bottomLeftInset.set(tempPointArray[1]);
            }
        }

        PointF topRightInset = new PointF(blurredSize.width - insets.right, insets.top);
        if (cornerSizes.topRight.isNonZero()) {
            tempOval.setFrame(topRightInset.x - 2.0f * cornerSizes.topRight.width, topRightInset.y, 2.0f * cornerSizes.topRight.width,
                    2.0f * cornerSizes.topRight.height);
            tempPoint.set(blurredSize.width, 0);
            intersectCorner(tempOval, tempPoint, topRightInset, tempPointArray);
            if (!Float.isNaN(tempPointArray[0].x) && !Float.isNaN(tempPointArray[0].y)) {
                topRightInset.set(tempPointArray[0]);
            }
        }

        PointF bottomRightInset = new PointF(blurredSize.width - insets.right, blurredSize.height - insets.bottom);
        if (cornerSizes.bottomRight.isNonZero()) {
            tempOval.setFrame(bottomRightInset.x - 2.0f * cornerSizes.bottomRight.width, bottomRightInset.y - 2.0f * cornerSizes.bottomRight.height,
                    2.0f * cornerSizes.bottomRight.width, 2.0f * cornerSizes.bottomRight.height);
            tempPoint.set(blurredSize.width, blurredSize.height);
            intersectCorner(tempOval, tempPoint, bottomRightInset, tempPointArray);
            if (!Float.isNaN(tempPointArray[0].x) && !Float.isNaN(tempPointArray[0].y)) {
                bottomRightInset.set(tempPointArray[0]);
            }
        }

        // Each side with width is drawn as a trapezoid between the outer edge and the inner
        // points, in order right, bottom, left, top, so along shared diagonal edges the later side
        // is painted last.
        if (insets.right > 0) {
            path.moveTo(blurredSize.width, 0);
            path.lineTo(topRightInset.x, topRightInset.y);
            path.lineTo(bottomRightInset.x, bottomRightInset.y);
            path.lineTo(blurredSize.width, blurredSize.height);
            path.close();
            paint.setColor(borderColors.right);
            canvas.drawPath(path, paint);
            path.reset();
        }
        if (insets.bottom > 0) {
            path.moveTo(0, blurredSize.height);
            path.lineTo(bottomLeftInset.x, bottomLeftInset.y);
            path.lineTo(bottomRightInset.x, bottomRightInset.y);
            path.lineTo(blurredSize.width, blurredSize.height);
            path.close();
            paint.setColor(borderColors.bottom);
            canvas.drawPath(path, paint);
            path.reset();
        }
        if (insets.left > 0) {
            path.moveTo(0, 0);
            path.lineTo(topLeftInset.x, topLeftInset.y);
            path.lineTo(bottomLeftInset.x, bottomLeftInset.y);
            path.lineTo(0, blurredSize.height);
            path.close();

            paint.setColor(borderColors.left);
            canvas.drawPath(path, paint);
            path.reset();
        }
        if (insets.top > 0) {
            path.moveTo(0, 0);
            path.lineTo(topLeftInset.x, topLeftInset.y);
            path.lineTo(topRightInset.x, topRightInset.y);
            path.lineTo(blurredSize.width, 0);
            path.close();

            paint.setColor(borderColors.top);
            canvas.drawPath(path, paint);
            path.reset();
        }

        // DST_IN with alpha 0 wipes every pixel under the inner rounded rectangle, leaving only
        // the border ring so the fill can show through the middle.
        if (cornerSizes.isRounded()) {
            RectF contourDrawRect = new RectF(
                    insets.left,
                    insets.top,
                    blurredSize.width - insets.right,
                    blurredSize.height - insets.bottom
            );

            path.addRoundRect(contourDrawRect, insetRect, Path.Direction.CW);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            paint.setAlpha(0);
            canvas.drawPath(path, paint);
            paint.setAlpha(OPAQUE);
            paint.setXfermode(null);
            path.reset();
        }

        // Fill behind what has been drawn so far
        if (drawFill) {
            // DST_OVER paints the fill only beneath what is already there, so it shows in the
            // cleared middle and behind translucent borders.
            paint.setColor(color);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawPaint(paint);
            paint.setXfermode(null);
        }

        // Draws the outer rounded contour in black into a temporary mask and composites it with
        // DST_IN, keeping only pixels inside the outer corners and trimming fill that DST_OVER put
        // outside them.
        if (clipOutside) {
            RectF contentRect = new RectF(
                    0,
                    0,
                    blurredSize.width,
                    blurredSize.height
            );
            Bitmap contentBitmap = Bitmap.createBitmap(blurredSize.widthPixels(), blurredSize.heightPixels(), Bitmap.Config.ARGB_4444);
            Canvas tmpCanvas = new Canvas(contentBitmap);
            path.addRoundRect(contentRect, contourRect, Path.Direction.CW);
            paint.setColor(Color.BLACK);
            tmpCanvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(contentBitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(null);

            path.reset();
            contentBitmap.recycle();
        }

        // Stretch bounds are the padded-inset edges, i.e. the 5px middle; in the 21x21 example
        // they are 8 from the top and left and 13 for the right and bottom.
        byte[] chunks = IntAttrs.buildPatch(
                paddedInsets.top(),
                ((int) blurredSize.width) - paddedInsets.right(),
                ((int) blurredSize.height) - paddedInsets.bottom(),
                paddedInsets.left()
        );
        // The name includes this instance's hash code.
        String npName = "background-" + hashCode();
        content = new NinePatchDrawable(Resources.getSystem(), bitmap, chunks, new Rect(), npName);
    }

    private void readAttributes() {
        // Missing widths and radii default to 0 and missing border colors to black.
        if (insets == null) insets = new Insets();
        float insetTop = floatValues.get(1, 0.0f);
        float insetRight = floatValues.get(2, 0.0f);
        float insetBottom = floatValues.get(3, 0.0f);
        float insetLeft = floatValues.get(0, 0.0f);
        insets.set(insetTop, insetRight, insetBottom, insetLeft);

        if (borderColors == null) borderColors = new BorderColors();
        int borderColorTop = intValues.get(1, Color.BLACK);
        int borderColorLeft = intValues.get(2, Color.BLACK);
        int borderColorBottom = intValues.get(3, Color.BLACK);
        int borderColorRight = intValues.get(0, Color.BLACK);
        borderColors.set(borderColorTop, borderColorLeft, borderColorBottom, borderColorRight);

        if (cornerRadii == null) cornerRadii = new CornerRadii();
        float topLeftRadius = altFloatValues.get(0, 0.0f);
        float topRightRadius = altFloatValues.get(1, 0.0f);
        float bottomLeftRadius = altFloatValues.get(3, 0.0f);
        float bottomRightRadius = altFloatValues.get(2, 0.0f);
        cornerRadii.set(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Also clears bitmapSize, the size drawShadow compares against before reusing bitmap.
     */
    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmapSize = null;
    }

    private boolean isDirty() {
        return dirty;
    }

    private void markDirty() {
        dirty = true;
    }

    public void updateDrawable() {
        if (boundsSet) {
            if (isDirty()) {
                dirty = false;
                readAttributes();

                // Colors
                int fillAlpha = ColorParser.alpha(color);
                // Fill is drawn only when its alpha is above zero.
                boolean drawFill = fillAlpha > 0;
                boolean fillIsOpaque = fillAlpha == OPAQUE;

                // Borders
                boolean usesInsets = insets.hasInsets();
                boolean fourEqualBorders = insets.isUniform();
                boolean colorsAreUniform = borderColors.isUniform();
                // Only the left border's alpha is checked; both branches that use it also require
                // uniform colors, so it stands for all four sides.
                boolean bordersAreOpaque = ColorParser.alpha(borderColors.left) == OPAQUE;

                // Radii
                boolean hasRadius = cornerRadii.hasRadius();

                // No fill and no border widths means nothing to draw, whatever the radii.
                if (!drawFill && !usesInsets) {
                    this.content = null;
                    recycleBitmap();
                    invalidateSelf();
                } else if (drawFill && !usesInsets && !hasRadius) {
                    if (content instanceof ColorDrawable) {
                        ((ColorDrawable) content).setColor(color);
                    } else {
                        this.content = new ColorDrawable(color);
                    }
                    recycleBitmap();
                    invalidateSelf();
                } else if (!hasRadius && fourEqualBorders && colorsAreUniform && (bordersAreOpaque || !drawFill)) {
                    GradientDrawable outerRect;
                    if (content instanceof GradientDrawable) {
                        outerRect = (GradientDrawable) content;
                    } else {
                        outerRect = new GradientDrawable();
                        this.content = outerRect;
                    }
                    outerRect.setGradientType(GradientDrawable.RECTANGLE);
                    outerRect.setColor(color);
                    outerRect.setStroke(insets.left(), borderColors.left);
                    recycleBitmap();
                    invalidateSelf();
                } else {
                    // contourArray holds the outer radii; contentArray holds the radii of the
                    // inner edge, reduced by the insets.
                    float[] contourArray = cornerRadii.toArray();
                    float[] contentArray = cornerRadii.toInsetArray(insets.left, insets.top, insets.right, insets.bottom);

                    // Uniform border color: outer shape with an inset inner shape on top
                    if (colorsAreUniform && bordersAreOpaque && fillIsOpaque) {

                        // Outer shape in the border color with an inner shape inset by the border
                        // widths in the fill color; an opaque fill hides the outer color behind
                        // it. An existing LayerDrawable can only come from this branch, so its two
                        // layers are GradientDrawables.
                        LayerDrawable content;
                        GradientDrawable inner;
                        GradientDrawable outer;
                        if (this.content instanceof LayerDrawable) {
                            content = (LayerDrawable) this.content;
                            outer = (GradientDrawable) content.getDrawable(0);
                            inner = (GradientDrawable) content.getDrawable(1);
                        } else {
                            outer = new GradientDrawable();
                            inner = new GradientDrawable();
                            content = new LayerDrawable(new Drawable[] { outer, inner });
                            this.content = content;
                        }

                        inner.setGradientType(GradientDrawable.RECTANGLE);
                        inner.setColor(color);
                        inner.setCornerRadii(contentArray);

                        outer.setGradientType(GradientDrawable.RECTANGLE);
                        outer.setColor(borderColors.left);
                        outer.setCornerRadii(contourArray);

                        content.setLayerInset(1, insets.left(), insets.top(), insets.right(), insets.bottom());
                        // Zeroing the bounds makes the setBounds in invalidateSelf a real change,
                        // so the LayerDrawable lays out its layers again with the new insets.
                        content.setBounds(0, 0, 0, 0);
                        recycleBitmap();
                        invalidateSelf();
                    } else {
                        // All remaining cases go to the bitmap path, clipping outside the outer
                        // contour only when there are radii.
                        drawShadow(contentArray, drawFill, hasRadius, contourArray);
                        invalidateSelf();
                    }
                }
            }
        }
    }

    /**
     * Writes key 6 of the corner values, while setRadii writes keys 0 to 3.
     */
    public void setCornerRadius(float radius) {
        setAltFloatValue(6, radius);
    }

    public void setRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        setAltFloatValue(0, topLeft);
        setAltFloatValue(1, topRight);
        setAltFloatValue(3, bottomLeft);
        setAltFloatValue(2, bottomRight);
    }

    /**
     * Writes key 6 for both the width and the color.
     */
    public void setStroke(float width, int strokeColor) {
        setFloatValue(6, width);
        setIntValue(6, strokeColor);
    }

    public void setColor(int withColor) {
        if (!StateUtil.sameColor(withColor, color)) {
            color = withColor;
            markDirty();
            updateDrawable();
        }
    }

    /**
     * Each setter rebuilds at once when the map reports a change, so setRadii can rebuild four
     * times and setFloatAndColor twice.
     */
    public void setFloatValue(int side, float value) {
        if (floatValues.put(side, value)) {
            markDirty();
            updateDrawable();
        }
    }

    public void setFloatAndColor(int side, float value, int sideColor) {
        setFloatValue(side, value);
        setIntValue(side, sideColor);
    }

    public void setIntValue(int side, int value) {
        if (intValues.put(side, value)) {
            markDirty();
            updateDrawable();
        }
    }

    public void setAltFloatValue(int corner, float value) {
        if (altFloatValues.put(corner, value)) {
            markDirty();
            updateDrawable();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (content != null) {
            content.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        // With no content the opacity is reported as unknown.
        return content != null ? content.getOpacity() : PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        if (content != null) {
            content.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (content != null) {
            content.setColorFilter(colorFilter);
        }
    }

    @Override
    public void invalidateSelf() {
        // Pushes the stored bounds into the content first, so a freshly created delegate is sized
        // before the redraw.
        if (content != null) {
            content.setBounds(bounds);
        }
        super.invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Setting boundsSet before updateDrawable lets the pending dirty state be rebuilt now that
        // a size exists.
        boundsSet = true;
        this.bounds.set(bounds);
        updateDrawable();
        if (content != null) {
            content.setBounds(bounds);
        }
    }
}
