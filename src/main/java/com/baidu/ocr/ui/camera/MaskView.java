/*
 * Dims the preview outside a centred card-shaped frame and outlines that frame in white. The mask
 * type picks the frame's shape. getFrameRect computes the frame from the view's current size, and
 * onDraw draws with the same result.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shades the preview outside the frame that the card must fill: an ID card's shape for the ID
 * card types, a bank card's for the bank card types.
 */
public class MaskView extends View {

    /**
     * With this type the frame is the whole view, so every shaded band is empty.
     */
    public static final int MASK_TYPE_NONE = 0;
    public static final int MASK_TYPE_ID_CARD_FRONT = 1;
    public static final int MASK_TYPE_ID_CARD_BACK = 2;
    public static final int MASK_TYPE_BANK_CARD = 11;
    public static final int MASK_TYPE_PASSPORT = 21;

    @IntDef({MASK_TYPE_NONE, MASK_TYPE_ID_CARD_FRONT, MASK_TYPE_ID_CARD_BACK, MASK_TYPE_BANK_CARD, MASK_TYPE_PASSPORT})
    public @interface MaskType {
    }

    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The front ID card is the default until setMaskType is called.
     */
    private int maskType = MASK_TYPE_ID_CARD_FRONT;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 160 of 255, so the preview stays visible through the shade.
        shade.setColor(Color.argb(160, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
    }

    public void setMaskType(@MaskType int maskType) {
        this.maskType = maskType;
        // Redraws so the new frame shape shows at once.
        invalidate();
    }

    /** The card's frame in this view: 90% of its width, centred, at the card's aspect. */
    public Rect getFrameRect() {
        if (maskType == MASK_TYPE_NONE) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        int width = getWidth() * 9 / 10;
        // Every type except passport uses the 54 by 85.6 ratio. For a view 1000 wide the frame is
        // 900 wide: 900 × 54/85.6 rounds to 568 tall, while a passport frame gets 900 × 88/125 =
        // 633.6, which rounds to 634.
        float aspect = maskType == MASK_TYPE_PASSPORT ? 88f / 125f : 54f / 85.6f;
        int height = Math.round(width * aspect);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        // Four bands. The top and bottom bands span the full width, and the side bands span only
        // from frame.top to frame.bottom, so no corner is shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        // The outline is drawn last so it sits on top of the shade.
        canvas.drawRect(frame, border);
    }
}
