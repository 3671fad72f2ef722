/*
 * Declares what a page host must do on top of PageContext: attach and detach pages, and take
 * activity events (new intents, activity and permission results, key and touch events, tab
 * selection, orientation), several of them with an int index.
 */
package com.dorrobex.image;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorrobex.deepengine.apiadapt.TabItem;

public interface ActivityHandler extends PageContext {
  void attachPage(Page page);

  void detachPage(Page page);

  void onNewIntent(int index, Intent intent);

  void onActivityResult(int index, int code, Intent intent);

  void selectTab(TabItem tabItem);

  boolean onKeyUp(KeyEvent event);

  boolean onKeyDown(KeyEvent event);

  void onPermissionsResult(int index, String[] permissions, int[] grantResult);

  void onTouch(MotionEvent ev);

  void setOrientation(int type);
}
