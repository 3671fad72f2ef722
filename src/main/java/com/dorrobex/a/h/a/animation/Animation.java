/*
 * Collects target values from the property setters and, on start, builds one ObjectAnimator that
 * moves all of them together on the view found by id in the module's object store. Duration,
 * delay, repeat, reverse and easing are read only when start runs, so changing them afterwards
 * affects the next start. cancel stops the animator from the latest start.
 */
package com.dorrobex.a.h.a.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dorrobex.engine.ModuleContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A script animation of one target view: its transform and opacity move to the given values over
 * the duration, after the delay, repeated and reversed as asked.
 */
public class Animation {

	private final ModuleContext scope;
	/**
	 * Each property setter appends a holder here. The list is never cleared, so a later start
	 * plays every value set so far.
	 */
	private final List<PropertyValuesHolder> values = new ArrayList<>();
	/**
	 * In milliseconds; 300 unless it is set.
	 */
	private long duration = 300;
	private long delay;
	/**
	 * Repeats after the first run; 0 plays the animation once.
	 */
	private int repeat;
	private boolean reverse;
	private TimeInterpolator easing = new AccelerateDecelerateInterpolator();
	private String target;
	private ObjectAnimator animator;

	public Animation(ModuleContext scope) {
		this.scope = scope;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public void setReverse(Boolean reverse) {
		// A null Boolean counts as false.
		this.reverse = reverse != null && reverse;
	}

	/** linear, ease-in, ease-out; anything else eases in and out. */
	public void setEasing(String easing) {
		// A null or unknown name falls through to ease in and out.
		if ("linear".equals(easing)) {
			this.easing = new LinearInterpolator();
		} else if ("ease-in".equals(easing)) {
			this.easing = new AccelerateInterpolator();
		} else if ("ease-out".equals(easing)) {
			this.easing = new DecelerateInterpolator();
		} else {
			this.easing = new AccelerateDecelerateInterpolator();
		}
	}

	/** The script id (or markup id) of the view to animate. */
	public void setTarget(String target) {
		this.target = target;
	}

	private void to(String property, float value) {
		// With a single value, ofFloat animates from the view's current value to this one.
		values.add(PropertyValuesHolder.ofFloat(property, value));
	}

	public void setOpacity(float opacity) {
		to("alpha", opacity);
	}

	public void setScaleX(Number scale) {
		to("scaleX", scale.floatValue());
	}

	public void setScaleY(Number scale) {
		to("scaleY", scale.floatValue());
	}

	public void setRotateX(float degrees) {
		to("rotationX", degrees);
	}

	public void setRotateY(float degrees) {
		to("rotationY", degrees);
	}

	public void setRotate(float degrees) {
		to("rotation", degrees);
	}

	public void setTranslateX(float px) {
		to("translationX", px);
	}

	public void setTranslateY(float px) {
		to("translationY", px);
	}

	public void setTranslateZ(float px) {
		to("translationZ", px);
	}

	/** Starts on the target view; without a target view or values nothing moves. */
	public void start() {
		// With no target, no lookup happens and start returns at the next check.
		View view = target != null ? scope.getObjectStore().findView(target, View.class) : null;
		if (view == null || values.isEmpty()) {
			return;
		}
		// Cancels the previous run before replacing the animator, so two animators from this
		// object never drive the view together.
		cancel();
		animator = ObjectAnimator.ofPropertyValuesHolder(view, values.toArray(new PropertyValuesHolder[0]));
		animator.setDuration(duration);
		animator.setStartDelay(delay);
		animator.setInterpolator(easing);
		animator.setRepeatCount(repeat);
		// For example, with repeat 1 and reverse set, the view moves to the values and then back
		// again; with reverse unset it jumps back and plays forward again.
		animator.setRepeatMode(reverse ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
		animator.start();
	}

	public void cancel() {
		// The animator is null until the first start that finds a view and has values.
		if (animator != null) {
			animator.cancel();
		}
	}
}
