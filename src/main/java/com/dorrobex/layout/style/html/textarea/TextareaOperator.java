/*
 * Component for "textarea" elements. It creates a multi-line TextareaView with a default size of
 * 160 by 40. The custom "linechange" event goes to a TextareaLineListener, and every other event
 * goes to the text input parent. Attribute handling for every view is delegated to one
 * TextareaAutoHeightOperator, created in the constructor.
 */
package com.dorrobex.layout.style.html.textarea;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.style.component.input.TextInputComponent;
import com.dorrobex.input.InputView;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.layout.operator.ListenerScope;

public class TextareaOperator extends TextInputComponent<TextareaView> {
    private final TextareaAutoHeightOperator autoHeightOperator;

    public TextareaOperator(ModuleContext context) {
        super(context);
        autoHeightOperator = new TextareaAutoHeightOperator(context);
    }

    @Override
    public String getType() {
        return "textarea";
    }

    @Override
    public InputView onCreateView(AttributeMap model) {
        return createView(model);
    }

    public TextareaView createView(AttributeMap model) {
        return new TextareaView(getScope());
    }

    @Override
    public AttributeMap getDefault() {
        AttributeMap dflt = new AttributeMap();
        dflt.put("height", 40);
        dflt.put("width", 160);
        return dflt;
    }

    @Override
    public ComponentHandler<InputView> getHandler(InputView type) {
        // The argument is ignored, so every view shares this one handler instance.
        return autoHeightOperator;
    }

    @Override
    public void bindEvent(String ref, InputView el, String part, boolean add) {
        // Only "linechange" is handled here, because the text input parent has no binding for it.
        if ("linechange".equals(part)) {
            bindLineChange(ref, el, part, add);
        } else {
            super.bindEvent(ref, el, part, add);
        }
    }

    private void bindLineChange(String ref, InputView start, String part, boolean add) {
        ListenerScope listeners = getScope().getListeners();
        if (add) {
            TextareaLineListener change = new TextareaLineListener(start, part, getComponentRef(start));
            start.addTextChangedListener(change);
            // The listener is registered under ref so that removal can find it again later.
            listeners.add(ref, change);
        } else {
            // On removal, the listener is looked up by ref and class. If none was registered,
            // nothing happens.
            TextareaLineListener change = listeners.find(ref, TextareaLineListener.class);
            if (change != null) {
                start.removeTextChangedListener(change);
            }
        }
    }
}
