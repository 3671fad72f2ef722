/*
 * A TextView whose text is centred vertically and whose appearance is reset through TextStyles
 * when it is built.
 */
package com.dorrobex.widget.text;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrobex.util.TextStyles;

public class StyledTextView extends TextView {

    public StyledTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        TextStyles.resetAppearance(this);
    }

}
