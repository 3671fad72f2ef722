/*
 * String adapter for the picker spinner that restyles each collapsed row with an optional text
 * color and font size. Both setters store the value and call notifyDataSetChanged so visible rows
 * are rebuilt with it.
 */
package com.dorrobex.a.h.a.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrobex.ui.style.value.FontSize;
import com.dorrobex.util.TextStyles;

public class PickerAdapter extends ArrayAdapter<String> {
    private FontSize font;
    private Integer color;

    public PickerAdapter(Context context) {
        this(context, android.R.layout.simple_spinner_item);
    }

    public PickerAdapter(Context context, int resource) {
        super(context, resource);
        // Only getView is overridden, so color and font reach the collapsed row but not the rows
        // built from this dropdown layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setFont(FontSize f) {
        this.font = f;
        notifyDataSetChanged();
    }

    public void setColor(Integer color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds for the platform spinner layouts used by the one-argument constructor; a
        // resource passed to the second constructor must also have a TextView root.
        TextView v = (TextView) super.getView(position, convertView, parent);
        if (v != null) {
            // A null color or font leaves the row with whatever style the layout gives it.
            if (color != null) {
                TextStyles.setTextColorKeepDisabled(v, color);
            }
            if (font != null) {
                TextStyles.setTextStyle(v, font);
            }
        }
        return v;
    }
}
