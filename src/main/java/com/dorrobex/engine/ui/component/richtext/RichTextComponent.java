/*
 * Renders the "nodes" property as HTML text and makes its links and images tappable. The shared
 * handler sets the nodes first and then lets the text style handler apply the rest. setNodes
 * converts the HTML, swaps each URLSpan for a ClickableTextSpan and lays a ClickableListSpan over
 * each image. Both kinds of span report to one listener, which fires linkclick or imageclick on
 * the view's component ref.
 */
package com.dorrobex.engine.ui.component.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.widget.text.rich.LinkClickListener;
import com.dorrobex.engine.component.widget.text.rich.span.ClickableListSpan;
import com.dorrobex.engine.component.widget.text.rich.span.ClickableTextSpan;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.util.TextStyles;
import com.dorrobex.widget.text.TextComponent;
import com.dorrobex.widget.text.TextStyleHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "rich-text" component: its nodes are HTML. A tapped link fires linkclick with its href, a
 * tapped image imageclick with all the images' sources and its index.
 */
public class RichTextComponent extends TextComponent {

  private final TextStyleHandler<TextView> handler;

  public RichTextComponent(ModuleContext scope) {
    super(scope);
    handler = new TextStyleHandler<TextView>(scope) {
      @Override
      public void set(View view, AttributeMap properties) {
        // Nodes are set before super.set handles the remaining properties; when nodes is absent
        // the text is left as it was.
        String nodes = properties.optString("nodes");
        if (nodes != null) {
          setNodes((TextView) view, nodes);
        }
        super.set(view, properties);
      }
    };
  }

  @Override
  public String getType() {
    return "rich-text";
  }

  @Override
  public ComponentHandler getPropertyHandler(Object view) {
    return handler;
  }

  private void setNodes(final TextView view, String html) {
    TextStyles.setHtmlText(view, html, true, true);
    // A mutable copy of the rendered text, so spans can be removed and added before it is set back
    // on the view.
    Spannable text = new SpannableString(view.getText());
    LinkClickListener listener = new LinkClickListener() {
      @Override
      public void onLinkClick(Context context, String href) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("href", href);
        fire(view, "linkclick", payload);
      }

      @Override
      public void onItemClick(Context context, List<String> items, int index) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("items", items);
        payload.put("index", index);
        fire(view, "imageclick", payload);
      }
    };
    // Each link span is removed and a clickable span is put over the same range, so taps on the
    // link go to the listener.
    for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
      ClickableTextSpan span = new ClickableTextSpan(view.getContext(), link.getURL());
      span.setListener(listener);
      replace(text, link, span);
    }
    // Every image gets a clickable span over its range that shares one list of all sources;
    // tapping the third image, for example, reports index 2 with the full list.
    ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
    List<String> sources = new ArrayList<>();
    // The list is filled completely before any span is made, because each span is given the whole
    // list.
    for (ImageSpan image : images) sources.add(image.getSource());
    for (int i = 0; i < images.length; i++) {
      ClickableListSpan span = new ClickableListSpan(view.getContext(), sources, i);
      span.setListener(listener);
      text.setSpan(span, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    view.setText(text);
  }

  private static void replace(Spannable text, Object old, Object span) {
    int start = text.getSpanStart(old), end = text.getSpanEnd(old);
    text.removeSpan(old);
    text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  private void fire(View view, String event, Map<String, Object> payload) {
    ComponentRef ref = getComponentRef(view);
    // A view not yet tied to a component ref fires nothing.
    if (ref != null) ref.fireEvent(event, payload);
  }
}
