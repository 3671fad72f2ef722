/*
 * Translates script attributes for text inputs into Android input-type and IME-option flags on an
 * InputView, and reads them back. applyStyle casts and calls applyText. applyText runs the base
 * text styling, then dispatches each key; the hyphenated and camel-case aliases share one setter,
 * which prefers the hyphenated key when both are present. The type and keyboardType readers use
 * the input type that InputView records through setInputTypeFlags, while the flag readers use the
 * widget's live input type. The static showKeyboard, hideKeyboard and setFocus are also called by
 * InputView and InputActionListener.
 */
package com.dorrobex.input;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.style.event.FocusAware;
import com.dorrobex.widget.text.TextStyleHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InputComponent<T extends InputView> extends TextStyleHandler {

    /**
     * Maps each name to a full input-type value. getKeyboardType matches these values exactly, so
     * any added flag makes the lookup fail.
     */
    static private final HashMap<String, Integer> keyboardTypes;
    private static final HashMap<String, Integer> confirmTypes;

    static {
        keyboardTypes = new HashMap<>();
        keyboardTypes.put("default", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        keyboardTypes.put("decimal", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        keyboardTypes.put("email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        keyboardTypes.put("number", InputType.TYPE_CLASS_NUMBER);
        keyboardTypes.put("tel", InputType.TYPE_CLASS_PHONE);
        keyboardTypes.put("url", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        confirmTypes = new HashMap<>();
        // Both "default" and "done" give the DONE action.
        confirmTypes.put("default", EditorInfo.IME_ACTION_DONE);
        confirmTypes.put("send", EditorInfo.IME_ACTION_SEND);
        confirmTypes.put("search", EditorInfo.IME_ACTION_SEARCH);
        confirmTypes.put("next", EditorInfo.IME_ACTION_NEXT);
        confirmTypes.put("go", EditorInfo.IME_ACTION_GO);
        confirmTypes.put("done", EditorInfo.IME_ACTION_DONE);
    }

    public InputComponent(ModuleContext scope) {
        super(scope);
    }

    static void showKeyboard(TextView view) {
        // Focus is requested first so the input method has a focused view to show for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The result is written through setInputTypeFlags, so the recorded copy changes along with the
     * widget.
     */
    private void removeInputFlag(InputView input, int flags) {
        int currentType = input.getInputType();
        input.setInputTypeFlags(currentType & ~flags);
    }

    static void setFocus(InputView input, boolean focus) {
        if (focus) {
            showKeyboard(input);
        } else {
            hideKeyboard(input);
        }
    }

    private void setInputFlag(InputView input, boolean add, int inputType) {
        if (add) {
            addInputFlag(input, inputType);
        } else {
            removeInputFlag(input, inputType);
        }
    }

    /**
     * True only when every bit of the second value is set in the first.
     */
    private boolean hasFlag(int inputTypeFlags, int inputType) {
        return (inputTypeFlags & inputType) == inputType;
    }

    static void hideKeyboard(TextView view) {
        // Does nothing unless the view has focus. The keyboard is hidden only when the input
        // method reports the view as active, but focus is cleared either way.
        if (view.hasFocus()) {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive(view)) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            view.clearFocus();
        }
    }

    private void applyDefaultInput(InputView input) {
        // Resets only inputs that already have a recorded type, that is, once setInputTypeFlags
        // has been called. The reset uses the widget's setInputType, so the recorded value stays
        // as it was.
        if (input.hasInputType()) {
            input.setSingleLine(true);
            input.setImeOptionsFlags(EditorInfo.IME_ACTION_DONE);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    private void addInputFlag(InputView input, int flag) {
        int currentType = input.getInputType();
        input.setInputTypeFlags(currentType | flag);
    }

    private Object getAutoCorrect(InputView input) {
        return hasFlag(input.getInputType(), InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
    }

    private void setValue(InputView input, AttributeMap args) {
        String value = args.optString("value");
        if (value != null) {
            // The listener is silent while the script's value is set, and listens again afterwards.
            ValueListener listener = getListenerManager().find(getComponentRef(input).getId(), ValueListener.class);
            if (listener != null) {
                listener.setSilent(true);
                setText(input, value);
                listener.setSilent(false);
            } else {
                setText(input, value);
            }
            // Puts the caret at the end; for the value "abc" the selection becomes 3.
            Editable text = input.getText();
            int length = text.length();
            input.setSelection(length);
        }
    }

    private Object getAutoCapitalize(InputView input) {
        return hasFlag(input.getInputType(), InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    private void setType(InputView input, AttributeMap args) {
        // Only "password" and "text" set new flags and a recorded type. Any other value keeps what
        // applyDefaultInput left.
        applyDefaultInput(input);
        String type = args.optString("type");
        switch (type) {
            case "password":
                input.setInputTypeFlags(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case "text":
                input.setInputTypeFlags(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
        }
    }

    private Object getTypeName(InputView input) {
        // Reads the recorded type: "password" when it contains the password variation bits,
        // otherwise "text", including when nothing has been recorded.
        Integer type = input.getInputTypeFlags();
        String result = "text";
        if (type != null && hasFlag(type, InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            result = "password";
        }
        return result;
    }

    private void setMaxLength(InputView input, AttributeMap args) {
        // Replaces every existing filter with this one length filter.
        int length = args.getInt("maxlength");
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(length);
        input.setFilters(new InputFilter[]{filter});
    }

    private Object getKeyboardType(InputView input) {
        // Needs the recorded value to equal a table entry exactly. After type "password" the
        // recorded value is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which matches no
        // entry, so the result is null. After autoCorrect adds a flag, the result is null too.
        Integer inputType = input.getInputTypeFlags();
        String value = null;
        if (inputType != null) {
            Set<Map.Entry<String, Integer>> entries = keyboardTypes.entrySet();
            for (Map.Entry<String, Integer> entry : entries) {
                if (entry.getValue().equals(inputType)) {
                    value = entry.getKey();
                    break;
                }
            }
        }
        return value;
    }

    private void setAutoCorrect(InputView input, AttributeMap args) {
        // true adds AUTO_CORRECT and removes NO_SUGGESTIONS; false does the reverse.
        Boolean autoCorrect = args.getBoolean("autoCorrect");
        setInputFlag(input, autoCorrect, InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        setInputFlag(input, !autoCorrect, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    private Object getMaxLength(InputView input) {
        // LengthFilter.getMax exists only from API 21. The limit is returned only when exactly one
        // filter is set, as setMaxLength leaves it; otherwise the result is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            InputFilter[] filters = input.getFilters();
            if (filters != null && filters.length == 1) {
                InputFilter.LengthFilter filter = (InputFilter.LengthFilter) filters[0];
                return filter.getMax();
            }
        }
        return null;
    }

    private void setAutoCapitalize(InputView input, AttributeMap args) {
        Boolean enable = args.getBoolean("autoCapitalize");
        setInputFlag(input, enable, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    private Object isFocused(InputView input) {
        // Counts pending changes: a focused view reads false once it is losing focus, and an
        // unfocused view reads true while it is gaining focus.
        return (input.hasFocus() && input.getFocusState() != FocusAware.FocusChange.LOOSING) ||
                (!input.hasFocus() && input.getFocusState() == FocusAware.FocusChange.GAINING);
    }

    private void setAutoFocus(InputView input, AttributeMap args) {
        Boolean autoFocus;
        if (args.containsKey("auto-focus")) {
            autoFocus = args.getBoolean("auto-focus");
        } else {
            autoFocus = args.getBoolean("autofocus");
        }
        // A null value leaves the setting as it was. The setting takes effect the next time the
        // view is attached.
        if (autoFocus != null) {
            input.setAutoFocus(autoFocus);
        }
    }

    private void setHoldKeyboard(InputView input, AttributeMap args) {
        Boolean keepFocus;
        if (args.containsKey("hold-keyboard")) {
            keepFocus = args.getBoolean("hold-keyboard");
        } else {
            keepFocus = args.getBoolean("keepfocus");
        }
        if (keepFocus != null) {
            // The flag is only stored on the view and read back through isHoldKeyboard.
            input.setHoldKeyboard(keepFocus);
        }
    }

    private void setKeyboardType(InputView input, AttributeMap args) {
        String key;
        if (args.containsKey("keyboard-type")) {
            key = args.optString("keyboard-type");
        } else {
            key = args.optString("keyboardType");
        }
        if (key != null) {
            // The old recorded bits are cleared from the widget before the new ones are added. For
            // example, if the type is TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_NO_SUGGESTIONS and "number"
            // is chosen, the type becomes 0 and then TYPE_CLASS_NUMBER. An unknown name only
            // clears the old bits.
            Integer oldType = input.getInputTypeFlags();
            if (oldType != null) {
                removeInputFlag(input, oldType);
            }
            Integer keyboardType = keyboardTypes.get(key);
            if (keyboardType != null) {
                addInputFlag(input, keyboardType);
            }
        }
    }

    private void setConfirmType(InputView input, AttributeMap args) {
        String confirmType;
        if (args.containsKey("confirm-type")) {
            confirmType = args.optString("confirm-type");
        } else {
            confirmType = args.optString("confirmType");
        }
        if (confirmType != null) {
            Integer type = confirmTypes.get(confirmType);
            if (type != null) {
                input.setImeOptionsFlags(type);
            } else {
                input.setImeOptionsFlags(EditorInfo.IME_ACTION_DONE);
            }
        }
    }

    private void setConfirmHold(InputView input, AttributeMap args) {
        Boolean keepFocus;
        if (args.containsKey("confirm-hold")) {
            keepFocus = args.getBoolean("confirm-hold");
        } else {
            keepFocus = args.getBoolean("confirmHold");
        }
        if (keepFocus != null) {
            // Passed to the view's action listener, which then keeps the keyboard and focus after
            // "confirm".
            input.setKeepFocus(keepFocus);
        }
    }

    @Override
    public Object readProperty(TextView view, String property) {
        // Routes to the generic overload below.
        return readProperty((T) view, property);
    }

    protected Object getSelection(InputView input) {
        int start = input.getSelectionStart();
        int end = input.getSelectionEnd();
        // Returned as a two-element list [start, end].
        return Arrays.asList(start, end);
    }

    public Object readProperty(T input, String key) {
        switch (key) {
            case "selection":
                return getSelection(input);
            case "autoCapitalize":
                return getAutoCapitalize(input);
            case "focused":
                return isFocused(input);
            case "autoCorrect":
                return getAutoCorrect(input);
            case "type":
                return getTypeName(input);
            case "maxlength":
                return getMaxLength(input);
            case "keyboardType":
            case "keyboard-type":
                return getKeyboardType(input);
            default:
                return super.readProperty(input, key);
        }
    }

    public void applyText(T input, AttributeMap args) {
        super.applyStyle(input, args);
        for (String key : args.keySet()) {
            switch (key) {
                case "maxlength":
                    setMaxLength(input, args);
                    break;
                case "autoCorrect":
                    setAutoCorrect(input, args);
                    break;
                case "autoCapitalize":
                    setAutoCapitalize(input, args);
                    break;
                case "type":
                    setType(input, args);
                    break;
                case "selection":
                    setSelection(input, args);
                    break;
                case "value":
                    setValue(input, args);
                    break;

                case "auto-focus":
                case "autofocus":
                    setAutoFocus(input, args);
                    break;
                case "hold-keyboard":
                case "keepfocus":
                    setHoldKeyboard(input, args);
                    break;
                case "keyboard-type":
                case "keyboardType":
                    setKeyboardType(input, args);
                    break;
                case "confirm-type":
                case "confirmType":
                    setConfirmType(input, args);
                    break;
                case "confirm-hold":
                case "confirmHold":
                    setConfirmHold(input, args);
                    break;
                case "focused":
                    // true requests focus and shows the keyboard; false hides it and clears focus
                    // only if the view has focus.
                    Boolean focus = args.getBoolean("focused");
                    setFocus(input, focus);
                    break;
            }
        }
    }

    @Override
    public void applyStyle(TextView view, AttributeMap args) {
        applyText((T) view, args);
    }

    protected void setSelection(InputView input, AttributeMap args) {
        List<Integer> value = args.getList("selection", Integer.class);
        if (value != null) {
            // Anything other than exactly two elements throws. For [2, 5], the characters at
            // indices 2 to 4 are selected.
            if (value.size() != 2) {
                throw new IllegalArgumentException("The text selection for an TextInput has to be a two element list.");
            }
            input.setSelection(value.get(0), value.get(1));
        }
    }
}
