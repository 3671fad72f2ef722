/*
 * Applies a style map to a PickerView by walking its keys and handing each known key to a handler
 * that reads its own value back from the map; unknown keys are ignored. New items replace the
 * adapter's contents and then post a relayout through the scope. A selection index is applied with
 * the selection listener detached, so no change event is sent. Color and font size go to the
 * spinner's adapter, which must be a PickerAdapter, and border color tints the whole view.
 */
package com.dorrobex.a.h.a.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.ui.style.value.FontSize;
import com.dorrobex.util.ThemeUtils;
import com.dorrobex.operator.ComponentHandler;

import java.util.List;

public class PickerBinder extends ComponentHandler {
    public PickerBinder(ModuleContext scope) {
        super(scope);
    }

    private void clearAdapter(ArrayAdapter<String> adapter) {
        // The count is captured once, so for three items the loop runs three times and removes
        // whatever is at index 0 each time, leaving the adapter empty.
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            // 不能remove(i),因为每remove一个后,内容已经往前滚了一个,这样一来,我们只需要remove第一个
            adapter.remove(adapter.getItem(0));
        }
    }

    private void postLayout(final PickerView picker) {
        // requestLayout is not called directly; it is handed to the scope's post so it runs as its
        // own task after the items are replaced.
        getScope().post(new Runnable() {
            @Override
            public void run() {
                picker.requestLayout();
            }
        });
    }

    private void selectIndex(PickerView picker, int index) {
        // Negative indexes select the first row, so -1 selects row 0; indexes past the end are
        // passed to the spinner unchanged.
        if (index < 0) {
            picker.selectItem(0, false);
        } else {
            picker.selectItem(index, false);
        }
    }

    private void setBorderColor(PickerView picker, Integer borderColor) {
        ThemeUtils.setViewTint(picker, borderColor);
    }

    private void applyRange(PickerView picker, AttributeMap style) {
    }

    private void applyRangeKey(PickerView picker, AttributeMap style) {
    }

    private void applyItems(PickerView picker, AttributeMap style) {
        List<String> items = style.getList("items", String.class);
        // Only a non-null list replaces the items; an empty list leaves the picker with no rows.
        if (items != null) {
            setItems(picker, items);
        }
    }

    private void applySelectionIndex(PickerView picker, AttributeMap style) {
        Integer index = style.getInteger("selectionIndex");
        if (index != null) {
            // The previous listener is put back afterwards even when it was null.
            AdapterView.OnItemSelectedListener listener = picker.getSelectionListener();
            {
                // We do the selection without trigger event
                picker.setSelectionListener(null);
                selectIndex(picker, index);
                picker.setSelectionListener(listener);
            }
        }
    }

    private void applyColor(PickerView picker, AttributeMap style) {
        String c = style.optString("color");
        Integer color = ThemeUtils.parseColor(c);
        // A missing or unparseable color leaves the adapter's current color in place.
        if (color != null) {
            final SpinnerAdapter adapter = picker.getSpinnerAdapter();
            // Throws ClassCastException if the spinner holds any adapter other than a
            // PickerAdapter.
            PickerAdapter a = (PickerAdapter) adapter;
            a.setColor(color);
        }
    }

    private void applyFontSize(PickerView picker, AttributeMap style) {
        FontSize font = style.getFontSize("fontSize");
        if (font != null) {
            final SpinnerAdapter adapter = picker.getSpinnerAdapter();
            PickerAdapter a = (PickerAdapter) adapter;
            a.setFont(font);
        }
    }

    private void applyBorderColor(PickerView picker, AttributeMap style) {
        String c = style.optString("borderColor");
        Integer color = ThemeUtils.parseColor(c);
        if (color != null) {
            setBorderColor(picker, color);
        }
    }

    public void applyAttributes(PickerView picker, AttributeMap style) {
        // Keys are handled in the map's iteration order, so when "selectionIndex" comes before
        // "items" in one map, the index is applied to the old list before it is replaced.
        for (String attr : style.keySet()) {
            switch (attr) {
                case "range":
                    applyRange(picker, style);
                    break;
                case "items":
                    applyItems(picker, style);
                    break;
                case "range-key":
                    applyRangeKey(picker, style);
                    break;
                case "selectionIndex":
                    applySelectionIndex(picker, style);
                    break;
                case "color":
                    applyColor(picker, style);
                    break;
                case "fontSize":
                    applyFontSize(picker, style);
                    break;
                case "borderColor":
                    applyBorderColor(picker, style);
                    break;
                default:
                    break;
            }
        }
    }


    public void setItems(PickerView picker, List<String> items) {
        // A null list is ignored; otherwise the old rows are removed before the new ones are
        // added, so the picker never mixes old and new entries.
        if (items != null) {
            final SpinnerAdapter adapter = picker.getSpinnerAdapter();
            PickerAdapter a = (PickerAdapter) adapter;
            // remove old items
            clearAdapter(a);
            for (int i = 0; i < items.size(); i++) {
                a.add(items.get(i));
            }
            // call requestLayout() in post
            postLayout(picker);
        }
    }

    @Override
    public void set(View view, AttributeMap style) {
        // Casts without checking, so this handler only accepts PickerView instances.
        applyAttributes((PickerView) view, style);
    }

}
