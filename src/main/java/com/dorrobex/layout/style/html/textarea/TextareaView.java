package com.dorrobex.layout.style.html.textarea;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.input.InputView;
import com.dorrobex.layout.style.view.ViewUtils;

public class TextareaView extends InputView {

    public TextareaView(Context context) {
        super(context);
    }

    public TextareaView(ModuleContext scope) {
        super(scope);
    }

    @Override
    protected void init(ModuleContext context) {
        // The input's settings and action listener come first, so the multi-line settings after
        // them are not undone by inherited defaults.
        super.init(context);
        setSingleLine(false);
        setHorizontallyScrolling(false);
        setGravity(Gravity.TOP|Gravity.LEFT);
        setAlign(0);
        setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // Scrolling is enabled so text beyond the fixed height stays reachable.
        ViewUtils.enableScrolling(this);
    }
}
