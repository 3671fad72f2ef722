/*
 * EditText used for script text inputs. init makes it single-line, vertically centered, unpadded,
 * flat-backed and set to the DONE action, and each instance owns an InputActionListener for editor
 * actions. It keeps its own copies of the input-type and IME-action values so InputComponent can
 * read them back, and it stores the latest FocusAware change. When autoFocus is set, it requests
 * focus each time it is attached.
 */
package com.dorrobex.input;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.engine.component.widget.form.FormInputView;
import com.dorrobex.drawable.DrawableFactory;
import com.dorrobex.layout.style.event.FocusAware;
import com.dorrobex.layout.style.event.NamedValue;
import com.dorrobex.util.TextStyles;

public class InputView extends EditText implements FormInputView, FocusAware {

    private InputActionListener listener;
    private int imeOptions;
    private FocusChange focusState;
    private boolean holdKeyboard;
    private boolean autoFocus;
    /**
     * Null until setInputTypeFlags is called; init uses the widget's setInputType, so a new view
     * has no recorded type.
     */
    private Integer inputType = null;

    public InputView(Context context) {
        super(context);
        // The listener gets a null scope, so this view fires no "confirm" events.
        init((ModuleContext) null);
    }

    private void setFocusableState(boolean focusable) {
        // Both calls are needed so that touch mode follows the same state.
        setFocusable(focusable);
        setFocusableInTouchMode(focusable);
    }

    public InputView(ModuleContext scope) {
        super(scope.getContext());
        init(scope);
    }

    @Override
    public NamedValue getFormValue() {
        String name = BridgeUtils.getViewName(this);
        // A view with no name returns null; missing text is sent as an empty string.
        if (name == null) {
            return null;
        }
        Object value = TextStyles.getTextValue(this);
        if (value == null) {
            value = "";
        }
        return new NamedValue(name, value);
    }

    public void setInputTypeFlags(int flags) {
        // Keeps the recorded copy in step with the widget, which a direct setInputType call does
        // not do.
        inputType = flags;
        setInputType(flags);
    }

    protected void init(ModuleContext scope) {
        TextStyles.resetAppearance(this);
        setPadding(0, 0, 0, 0);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setImeOptionsFlags(EditorInfo.IME_ACTION_DONE);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        DrawableFactory.applyFlatBackground(this);
        listener = new InputActionListener(scope, false);
        setOnEditorActionListener(listener);
    }

    @Override
    public void onStateChanged(FocusChange change) {
        focusState = change;
    }

    /** 0 left, 1 center, 2 right; the vertical gravity stays. */
    public void setAlign(int align) {
        int horizontal = align == 1 ? Gravity.CENTER_HORIZONTAL : align == 2 ? Gravity.RIGHT : Gravity.LEFT;
        // For example, CENTER_VERTICAL | LEFT with align 2 becomes CENTER_VERTICAL | RIGHT; values
        // other than 1 and 2 give LEFT.
        setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | horizontal);
    }

    public void setHoldKeyboard(boolean hold) {
        holdKeyboard = hold;
    }

    @Override
    public void clearValue() {
        InputComponent.setText(this, "");
    }

    public void setKeepFocus(boolean b) {
        listener.setKeepFocus(b);
    }

    @Override
    public int getMode() {
        return 3;
    }

    public void setAutoFocus(boolean focus) {
        autoFocus = focus;
    }

    public boolean isHoldKeyboard() {
        return holdKeyboard;
    }

    public FocusChange getFocusState() {
        return focusState;
    }

    public Integer getInputTypeFlags() {
        return inputType;
    }

    public boolean hasInputType() {
        return inputType != null;
    }

    public void setImeOptionsFlags(int flags) {
        // The unmerged value is kept for onCreateInputConnection. NO_EXTRACT_UI keeps the keyboard
        // from opening a full-screen extract editor.
        imeOptions = flags;
        int merged = EditorInfo.IME_FLAG_NO_EXTRACT_UI | flags;
        setImeOptions(merged);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFocus) {
            // Posted, so the focus request runs after attachment has finished and not inside the
            // attach call.
            post(new Runnable() {
                @Override
                public void run() {
                    InputComponent.setFocus(InputView.this, true);
                }
            });
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (imeOptions != 0) {
            // The recorded action replaces the editor's action only when the two share bits. With
            // DONE (6) recorded and SEARCH (3) in outAttrs, 6 & 3 = 2, so the SEARCH bits are
            // removed by XOR and DONE is written in. With NEXT (5) recorded and GO (2) in
            // outAttrs, 5 & 2 = 0, so GO stays.
            int actionMask = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
            if ((imeOptions & actionMask) != 0) {
                outAttrs.imeOptions = outAttrs.imeOptions ^ actionMask;
                outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | imeOptions;
            }
            // Cleared so the Enter key performs the action instead of acting as a plain Enter.
            if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
        }
        return connection;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Acts only on a real change, and also makes a disabled input unable to take focus.
        if (enabled != this.isEnabled()) {
            super.setEnabled(enabled);
            setFocusableState(enabled);
        }
    }
}
