/*
 * Turns raw touches on a target view into touchstart, touchmove, touchend, touchcancel and
 * longpress events for the view's component. Each touch is first forwarded to a TouchDispatcher
 * with the view's parent, then fed to a GestureDetector whose long-press callback fires longpress
 * with haptic feedback. An event fires only when the component has registered for it, and its x
 * and y in dp go into one EventDetail reused for every event. The listener never consumes the
 * touch.
 */
package com.dorrobex.layout.style.event;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.image.PageContext;
import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.util.TouchDispatcher;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureTouchListener extends NoOpTouchListener {

	private final ComponentRef touchHandler;

	private final GestureDetector gestureDetector;
	private final PageContext context;
	private final TouchDispatcher parentHandler;
	private final View targetView;
	private final View parentView;
	final List<Map<String, Object>> eventMaps;
	private final Map<String, Object> eventMap;
	private final int[] location;
	private final Rect hitRect;
	/**
	 * One instance serves every event, and each event overwrites its x and y entries.
	 */
	private final EventDetail eventDetail;

	public GestureTouchListener(PageContext context, View targetView) {
		this.eventDetail = new EventDetail();
		this.eventMap = new HashMap<String, Object>();
		this.eventMaps = Collections.<Map<String, Object>>singletonList(eventMap);
		this.hitRect = new Rect();
		this.targetView = targetView;
		this.context = context;
		this.touchHandler = this.context.getObjectStore().findComponent(targetView);
		this.parentHandler = new TouchDispatcher(context);
		this.gestureDetector = new GestureDetector(context.getContext(), new LongPressDetector());
		this.parentView = context.getRootView();
		this.location = new int[2];
	}

	private float toDp(float value) {
		return DimensionUtils.toDp(value);
	}

	private void dispatchLongPress(MotionEvent event) {
		if (touchHandler.hasEvent("longpress")) {
			targetView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			dispatchEvent("longpress", event);
		}
	}

	private void dispatchTouchEnd(View view, MotionEvent event) {
		view.getHitRect(hitRect);
		// Converts the up position into the parent's coordinates so it can be compared with the
		// hit rect. For example, a view at x 100 and width 50 released at event x 60 gives 160,
		// which lies outside, so touchcancel fires.
		int x = Math.round(view.getX() + event.getX());
		int y = Math.round(view.getY() + event.getY());
		if (hitRect.contains(x, y)) {
			dispatchEvent("touchend", event);
		} else {
			dispatchEvent("touchcancel", event);
		}
	}

	private void dispatchEvent(String type, MotionEvent event) {
		if (touchHandler.hasEvent(type)) {
			parentView.getLocationOnScreen(location);
			float x = toDp(event.getX());
			float y = toDp(event.getY());
			BigDecimal b1 = new BigDecimal(x);
			// Coordinates are rounded half up to two decimals, so 12.3456 dp becomes 12.35.
			eventDetail.putDetail("x", b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

			BigDecimal b2 = new BigDecimal(y);
			eventDetail.putDetail("y", b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

			touchHandler.fireEvent(type, eventDetail);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The parent dispatcher receives every event before this listener does its own dispatch.
		parentHandler.dispatchTouch(view.getParent(), event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dispatchEvent("touchstart", event);
			break;
		case MotionEvent.ACTION_UP:
			dispatchTouchEnd(view, event);
			break;
		case MotionEvent.ACTION_CANCEL:
			dispatchEvent("touchcancel", event);
			break;
		case MotionEvent.ACTION_MOVE:
			dispatchEvent("touchmove", event);
			break;
		}
		return false;
	}

	private class LongPressDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public void onLongPress(MotionEvent e) {
			dispatchLongPress(e);
		}
	}

}
