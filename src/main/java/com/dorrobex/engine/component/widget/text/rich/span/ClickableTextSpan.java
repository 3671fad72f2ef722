/*
 * A clickable text span holding one string; a click passes the context and that string to the
 * LinkClickListener given through setListener, and does nothing until one is set. Drawing is left
 * to ClickableSpan.
 */
package com.dorrobex.engine.component.widget.text.rich.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorrobex.engine.component.widget.text.rich.LinkClickListener;

public class ClickableTextSpan extends ClickableSpan {
	private LinkClickListener listener;
    private Context context;
    private String text;

    public ClickableTextSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if(this.listener != null){
            listener.onLinkClick(context, text);
        }
    }
}
