/*
 * Routes a touch event to the nearest ancestor view group whose component holder has a
 * ViewSnapshotTouchListener. Starting from the given parent, it finds the view's component in the
 * page's object store, then that component's holder among the page's listeners; a holder without
 * the listener passes the event on to the next parent.
 */
package com.dorrobex.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrobex.image.PageContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.event.ViewSnapshotTouchListener;
import com.dorrobex.widget.container.ComponentHolder;

public class TouchDispatcher {

	private final PageContext host;

	public TouchDispatcher(PageContext host) {
		this.host = host;
	}

	private ComponentHolder findHandler(ViewParent parent) {
		ComponentRef ref = host.getObjectStore().findComponent(parent);
		return ref == null ? null : host.getListeners().find(ref.getId(), ComponentHolder.class);
	}

	/**
	 * The climb stops without delivering once a parent is not a ViewGroup, null included, or has
	 * no registered component or holder.
	 */
	public void dispatchTouch(ViewParent comp, MotionEvent event) {
		if (comp instanceof ViewGroup) {
			ComponentHolder handler = findHandler(comp);
			if (handler != null) {
				View.OnTouchListener listener = handler.findListener(ViewSnapshotTouchListener.class);
				if (listener == null) {
					dispatchTouch(comp.getParent(), event);
				} else {
					listener.onTouch((ViewGroup) comp, event);
				}
			}
		}
	}

}
