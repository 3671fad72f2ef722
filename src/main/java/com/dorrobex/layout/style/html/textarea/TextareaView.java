package com.dorrobex.layout.style.html.textarea;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.input.InputView;
import com.dorrobex.layout.style.view.ViewUtils;
import com.dorrobex.util.TextStyles;

public class TextareaView extends InputView {

    public TextareaView(Context context) {
        super(context);
    }

    @Override
    protected void init(ModuleContext context) {
        // Appearance and padding are reset first so the later multi-line settings are not undone
        // by inherited defaults.
        TextStyles.resetAppearance(this);
        setPadding(0, 0, 0, 0);
        setSingleLine(false);
        setHorizontallyScrolling(false);
        setGravity(Gravity.TOP|Gravity.LEFT);
        setAlign(0);
        setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // Scrolling is enabled so text beyond the fixed height stays reachable.
        ViewUtils.enableScrolling(this);
    }
}
