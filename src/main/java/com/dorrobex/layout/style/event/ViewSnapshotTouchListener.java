/*
 * Gives pressed feedback by overlaying a filtered bitmap copy of a touched view. On a down event
 * for a view inside a ContentLayout, it draws the view into a bitmap. It shows that bitmap through
 * one reused ImageView, which copies the view's layout params and transforms and is placed above
 * the view's siblings. Up, cancel or reset removes the image and recycles the bitmap. onTouch
 * always returns true, so it consumes the whole gesture.
 */
package com.dorrobex.layout.style.event;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.image.PageContext;
import com.dorrobex.operator.ObjectStore;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.gesture.GestureHandler;
import com.dorrobex.layout.util.ParentWalker;

import java.util.List;

public class ViewSnapshotTouchListener extends NoOpTouchListener {

	/**
	 * A component registered for any one of these names counts as having its own touch listener.
	 */
	private static final String[] TOUCH_EVENT_NAMES = { "touchstart", "touchcancel", "touchend", "touchmove",
			"longpress" };
	private final Canvas canvas;
	private final ColorFilter colorFilter;
	private final PageContext host;
	private ImageView snapshotView;
	private Bitmap snapshot;

	public ViewSnapshotTouchListener(PageContext host) {
		this(host, new ImageView(host.getContext()));
	}

	ViewSnapshotTouchListener(PageContext host, ImageView snapshotView) {
		this.host = host;
		this.snapshotView = snapshotView;
		this.canvas = new Canvas();
		this.colorFilter = new LightingColorFilter(0xFFBBBBBB, 0);
	}

	private static BitmapDrawable createDrawable(View view, Bitmap bitmap, ColorFilter colorFilter) {
		BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
		drawable.setColorFilter(colorFilter);
		return drawable;
	}

	private void dispatchEvent(View v, MotionEvent event) {
		ParentWalker.walk(v.getParent(), new ParentWalker.Visitor<View>(View.class) {

		});
	}

	private boolean hasTouchListener(View view) {
		ComponentRef component = host.getObjectStore().findComponent(view);
		if (component != null) {
			for (String eventName : TOUCH_EVENT_NAMES) {
				if (component.hasEvent(eventName)) {
					return true;
				}
			}
		}
		return false;
	}

	private void clear() {
		destroySnapshot();
	}

	private boolean isSnapshotTarget(View view) {
		// Scans every object store entry in turn, looking for a GestureHandler whose view is this
		// view.
		List<ObjectStore.Entry> tuples = host.getObjectStore().getEntries();
		for (int i = 0; i < tuples.size(); i++) {
			Object holder = tuples.get(i).getValue();
			if (holder instanceof GestureHandler && ((GestureHandler) holder).getView() == view) {
				return true;
			}
		}
		return false;
	}

	private void removeSnapshot() {
		ViewParent parent = snapshotView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(snapshotView);
		}
	}

	private void showSnapshot(View target) {
		// The reused ImageView is detached first because a view can have only one parent at a
		// time.
		removeSnapshot();
		snapshot = captureBitmap(target);
		BitmapDrawable drawable = createDrawable(target, snapshot, colorFilter);
		snapshotView.setImageDrawable(drawable);

		copyLayout(target);
		attachSnapshot(target);
	}

	private void destroySnapshot() {
		removeSnapshot();
		if (snapshot != null) {
			snapshot.recycle();
		}
	}

	private void copyLayout(View target) {
		snapshotView.setLayoutParams(target.getLayoutParams());
		snapshotView.setRotation(target.getRotation());
		snapshotView.setRotationX(target.getRotationX());
		snapshotView.setRotationY(target.getRotationY());
		snapshotView.setScaleX(target.getScaleX());
		snapshotView.setScaleY(target.getScaleY());
		snapshotView.setTranslationX(target.getTranslationX());
		snapshotView.setTranslationY(target.getTranslationY());
		// Translation Z, elevation and the outline APIs exist only from API 21, so they are copied
		// only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			snapshotView.setTranslationZ(target.getTranslationZ());
			snapshotView.setElevation(target.getElevation());
			snapshotView.setClipToOutline(target.getClipToOutline());
			snapshotView.setOutlineProvider(target.getOutlineProvider());
		}
	}

	private Bitmap captureBitmap(View target) {
		// The bitmap is drawn through the one shared canvas. A view with zero width or height
		// makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		target.draw(canvas);
		return bitmap;
	}

	private void attachSnapshot(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof ContentLayout) {
			// Adding at the child count places the snapshot last, so it is drawn over its
			// siblings.
			parent.addView(snapshotView, parent.getChildCount());
		} else {
			snapshotView.bringToFront();
		}
	}

	@Override
	public void reset() {
		destroySnapshot();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// Only views whose parent is a ContentLayout get a snapshot. Up and cancel always clear
		// it, whatever the parent is.
		if (action == MotionEvent.ACTION_DOWN && view.getParent() instanceof ContentLayout) {
			showSnapshot(view);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			clear();
		}
		if (!hasTouchListener(view) && !isSnapshotTarget(view)) {
			dispatchEvent(view, event);
		}
		return true;
	}

}
