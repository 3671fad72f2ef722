/*
 * A clickable text span tied to one position in a list of strings. A click passes the context, the
 * whole list and that index to the LinkClickListener, and does nothing while no listener is set.
 */
package com.dorrobex.engine.component.widget.text.rich.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorrobex.engine.component.widget.text.rich.LinkClickListener;

import java.util.List;

public class ClickableListSpan extends ClickableSpan {
	private LinkClickListener listener;
    private Context context;
    private List<String> items;
    private int index;

    public ClickableListSpan(Context context, List<String> items, int index) {
        this.context = context;
        this.items = items;
        this.index = index;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if(this.listener != null){
            this.listener.onItemClick(context, items, index);
        }

    }

    /**
     * Replaces the base styling: the text takes the paint's link color and, unlike the default
     * ClickableSpan look, has no underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
