/*
 * Creates form controls on an EnginePage, sets their properties from JSON, then acts on the views
 * as a person would, by appending text, clicking, dragging or selecting. It reads back the events
 * logged in page.lines. Input, textarea, form, button, checkbox, radio, switch, picker, slider and
 * progress are covered, with checks on both the Android view state and the values the page's
 * manager reports. Most tests start with root(), a 320-pixel-wide div under the body, and place
 * their controls in it.
 */
package com.dorrobex.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrobex.EnginePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form controls as a page script makes and uses them, a person's typing and taps included. */
@RunWith(RobolectricTestRunner.class)
public class FormControlsTest {

    private final EnginePage page = new EnginePage();

    private String all() {
        return String.join("\n", page.lines);
    }

    private void root() throws Exception {
        page.create("root", "div", "{\"style\": \"width: 320px\"}", "body");
    }

    @Test
    public void inputPropertiesAndItsEventsWhileAPersonTypes() throws Exception {
        root();
        // maxlength 5 caps typed text, and type password sets a password variation.
        EditText input = page.create("in", "input", "{\"placeholder\": \"name\", \"maxlength\": 5, \"type\": \"password\"}", "root");
        assertEquals("name", input.getHint().toString());
        // The variation is tested as bits, not as the whole input type.
        assertTrue((input.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        page.manager.setListener("in", "input", true);
        page.manager.setListener("in", "confirm", true);
        // A value set by the script does not fire the input event, as checked next.
        page.set("in", "{\"value\": \"abc\"}");
        assertEquals("abc", page.manager.getProperty("in", "value"));
        assertFalse(all(), all().contains("event in input"));
        // Typing def after abc gives six characters, cut to the five of abcde by maxlength. The
        // input event carries the cut value.
        input.getText().append("def");
        assertEquals("abcde", input.getText().toString());
        assertTrue(all(), all().contains("event in input {\"detail\":{\"value\":\"abcde\"}}"));
        // A two-item selection gives start and end; only start 1 is checked.
        page.set("in", "{\"selection\": [1, 3]}");
        assertEquals(1, input.getSelectionStart());
        // The low byte of imeOptions is the editor action, so this acts as the keyboard's action
        // key and fires confirm.
        input.onEditorAction(input.getImeOptions() & 0xff);
        assertTrue(all(), all().contains("event in confirm {\"detail\":{\"value\":\"abcde\"}}"));
        page.set("in", "{\"value\": \"12\", \"keyboard-type\": \"number\"}");
        assertEquals("12", input.getText().toString());
        // keyboard-type number is checked through the class part of the input type.
        assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void aTextareasAndASlidersOwnSizeReplacesTheirDefault() throws Exception {
        root();
        // The style's width replaces the textarea's default, while its height keeps the default,
        // asserted as 40.
        View area = page.create("ta", "textarea", "{\"style\": \"width: 280px\"}", "root");
        // Here the style's height replaces the slider's default, and the width keeps the default,
        // asserted as 160.
        View slider = page.create("sl", "slider", "{\"style\": \"height: 50px\"}", "root");
        page.layout();
        assertEquals(280, area.getWidth());
        assertEquals(40, area.getHeight());
        assertEquals(160, slider.getWidth());
        assertEquals(50, slider.getHeight());
    }

    @Test
    public void textareaGrowsWithItsLinesAndReportsThem() throws Exception {
        root();
        EditText area = page.create("ta", "textarea", "{\"autoHeight\": true}", "root");
        // autoHeight lets the height wrap the content.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, area.getLayoutParams().height);
        page.manager.setListener("ta", "linechange", true);
        // Laying out before and after the three lines are added gives two different line counts,
        // which fires linechange.
        page.layout();
        area.getText().append("one\ntwo\nthree");
        page.layout();
        assertTrue(all(), all().contains("event ta linechange"));
        page.manager.setListener("ta", "confirm", true);
        // With confirm-hold set, the action key still fires confirm. The value keeps its newlines,
        // escaped as \n in the logged JSON.
        page.set("ta", "{\"confirm-hold\": true}");
        area.onEditorAction(area.getImeOptions() & 0xff);
        assertTrue(all(), all().contains("event ta confirm {\"detail\":{\"value\":\"one\\ntwo\\nthree\"}}"));
        assertEquals(android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE, area.getInputType() & android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Test
    public void aFormSubmitsItsNamedControlsAndResetsThem() throws Exception {
        root();
        page.create("form", "form", null, "root");
        // Named controls in the form add name-to-value pairs to the submit payload. The checked
        // checkbox contributes its value attribute.
        page.create("in", "input", "{\"name\": \"user\", \"value\": \"ann\"}", "form");
        CompoundButton box = page.create("cb", "checkbox", "{\"name\": \"agree\", \"value\": \"yes\", \"checked\": true}", "form");
        page.manager.setListener("form", "submit", true);
        page.manager.setListener("form", "reset", true);
        Button submit = page.create("ok", "button", "{\"text\": \"OK\", \"formType\": \"submit\"}", "form");
        Button reset = page.create("no", "button", "{\"text\": \"Reset\", \"formType\": \"reset\"}", "form");
        submit.performClick();
        // Either key order is accepted, as the payload is a JSON object.
        assertTrue(all(), all().contains("event form submit {\"detail\":{\"value\":{\"agree\":\"yes\",\"user\":\"ann\"}}}")
                || all().contains("event form submit {\"detail\":{\"value\":{\"user\":\"ann\",\"agree\":\"yes\"}}}"));
        reset.performClick();
        assertTrue(all(), all().contains("event form reset"));
        // Reset clears the checkbox even though it was created checked.
        assertFalse(box.isChecked());
    }

    @Test
    public void aButtonShowsItsTextAndReportsAClick() throws Exception {
        root();
        Button button = page.create("b", "button", "{\"text\": \"Go\", \"style\": \"color: #ff0000\"}", "root");
        assertEquals("Go", button.getText().toString());
        // The style colour reads back with full alpha.
        assertEquals(0xffff0000, button.getCurrentTextColor());
        page.manager.setListener("b", "click", true);
        button.performClick();
        assertTrue(all(), all().contains("event b click"));
    }

    @Test
    public void checkboxRadioAndSwitchReportTheirChange() throws Exception {
        root();
        CompoundButton box = page.create("cb", "checkbox", "{\"value\": \"a\", \"color\": \"#ff0000\"}", "root");
        CompoundButton radio = page.create("r", "radio", "{\"checked\": true}", "root");
        CompoundButton sw = page.create("s", "switch", null, "root");
        assertTrue(radio.isChecked());
        // Setting both icons gives a state drawable with one entry for checked and one for not
        // checked. The second is looked up with the negated attribute.
        page.set("cb", "{\"icon\": \"android-drawable://uz_pull_down_refresh_arrow\", \"selectedIcon\": \"android-drawable://uz_pull_down_refresh_arrow\"}");
        com.dorrobex.drawable.StateDrawable icons = (com.dorrobex.drawable.StateDrawable) box.getBackground();
        assertTrue(icons.getStateDrawable(android.R.attr.state_checked) instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(icons.getStateDrawable(-android.R.attr.state_checked) instanceof android.graphics.drawable.BitmapDrawable);
        page.manager.setListener("cb", "change", true);
        page.manager.setListener("s", "change", true);
        // A click checks the box, and a switch set from code also reports change.
        box.performClick();
        sw.setChecked(true);
        assertEquals(true, page.manager.getProperty("cb", "checked"));
        // The event's value is the checked state, true, not the checkbox's value attribute a.
        assertTrue(all(), all().contains("event cb change {\"detail\":{\"checked\":true,\"value\":true}"));
        assertTrue(all(), all().contains("event s change {\"detail\":{\"checked\":true,\"value\":true}"));
    }

    @Test
    public void aPickerTakesItsItemsAndReportsAChoice() throws Exception {
        root();
        ViewGroup picker = page.create("pk", "picker", "{\"items\": [\"red\", \"green\", \"blue\"]}", "root");
        // setData replaces the three items with two.
        page.manager.callMethod("pk", "setData", new JSONObject("{\"data\": [\"one\", \"two\"]}"), null);
        AdapterView<?> list = find(picker);
        assertEquals(2, list.getAdapter().getCount());
        page.manager.setListener("pk", "change", true);
        page.layout();
        // Layout passes around setSelection let the list apply it, and idle runs the selection
        // callback that the list posts.
        list.setSelection(1);
        page.layout();
        page.idle(10);
        assertTrue(all(), all().contains("event pk change {\"detail\":{\"value\":1}}"));
        TextView shown = (TextView) list.getSelectedView();
        assertEquals("two", shown.getText().toString());
        // The shown item has been laid out with a nonzero size.
        assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0);
    }

    /**
     * Searches depth-first in child order, including the view itself. It returns the first
     * AdapterView found, or null.
     */
    private static AdapterView<?> find(View view) {
        if (view instanceof AdapterView) return (AdapterView<?>) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aSliderTakesItsRangeAndReportsItsChanges() throws Exception {
        root();
        SeekBar slider = page.create("sl", "slider", "{\"min\": 10, \"max\": 20, \"value\": 15}", "root");
        page.manager.setListener("sl", "change", true);
        page.manager.setListener("sl", "changing", true);
        // Progress counts from min, so 15 minus 10 gives 5.
        assertEquals(5, slider.getProgress());
        page.layout();
        long down = android.os.SystemClock.uptimeMillis();
        int y = slider.getHeight() / 2;
        // Down at x 10, then move and up at 200 and 300, past the slider's default 160-pixel
        // width, so the value is clamped to max 20.
        for (int[] step : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 200},
                {android.view.MotionEvent.ACTION_UP, 300}}) {
            // Down time and event time are the same, y is at mid height, and there is no meta
            // state.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, step[0], step[1], y, 0);
            slider.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(all(), all().contains("event sl changing"));
        assertTrue(all(), all().contains("event sl change {\"detail\":{\"value\":20}}"));
        page.set("sl", "{\"value\": 15, \"min\": 10}");
        // min 10 and max 20 give a span of 10, which becomes the SeekBar max.
        assertEquals(5, slider.getProgress());
        assertEquals(10, slider.getMax());
        page.set("sl", "{\"min\": 0, \"activeColor\": \"#ff0000\", \"block-color\": \"#00ff00\"}");
        // With min 0, value 15 is progress 15 and the span is 20.
        assertEquals(15, slider.getProgress());
        assertEquals(20, slider.getMax());
        assertEquals(0xffff0000, slider.getProgressTintList().getDefaultColor());
        // block-color reaches the thumb as a PorterDuff colour filter.
        assertEquals(0xff00ff00, ((android.graphics.PorterDuffColorFilter) slider.getThumb().getCurrent().getColorFilter()).getColor());
    }

    @Test
    public void progressShowsItsPercent() throws Exception {
        root();
        ProgressBar bar = page.create("pg", "progress", "{\"percent\": 40, \"activeColor\": \"#00ff00\", \"active\": true}", "root");
        // Percent is stored as progress over max.
        assertEquals(40, bar.getProgress() * 100 / bar.getMax());
        // With max 200, 50 percent is progress 100. progressValueColor sets the tint in place of
        // activeColor.
        page.set("pg", "{\"max\": 200, \"percent\": 50, \"progressValueColor\": \"#ff0000\"}");
        assertEquals(100, bar.getProgress());
        assertEquals(0xffff0000, bar.getProgressTintList().getDefaultColor());
    }

    @Test
    public void theKeyboardIsThePagesInputMethod() throws Exception {
        Object keyboard = page.create("kb", "keyboard", null, null);
        // A keyboard element is the system InputMethodManager, not a view.
        assertTrue(keyboard instanceof android.view.inputmethod.InputMethodManager);
    }
}
