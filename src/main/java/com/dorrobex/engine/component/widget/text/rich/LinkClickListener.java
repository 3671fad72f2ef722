package com.dorrobex.engine.component.widget.text.rich;

import android.content.Context;

import java.util.List;

/**
 * Told of a click on a rich text's link or list item.
 */
public interface LinkClickListener {

  void onLinkClick(Context context, String text);

  /**
   * index is the clicked item's position in items.
   */
  void onItemClick(Context context, List<String> items, int index);
}
