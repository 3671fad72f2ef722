/*
 * Builds Animation objects from attribute maps and passes start and cancel commands to them. The
 * Operator overrides create, call and set hand off to createAnimation, runCommand and setOptions.
 * applyOptions walks the option keys and goes down into the nested "properties" map and then its
 * "transform" map. Rotations are converted from radians to degrees, and translations go through
 * the module context's pixel conversion. Keys are applied in the map's iteration order, and
 * unrecognised keys are skipped.
 */
package com.dorrobex.a.h.a.animation;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ExecContext;
import com.dorrobex.operator.Operator;

public class AnimationModule extends Operator {
	private final ModuleContext scope;

	public AnimationModule(ModuleContext scope) {
		this.scope = scope;
	}

	/**
	 * Translation lengths go through the module context's conversion here before they reach the
	 * animation.
	 */
	private float toPixels(float value) {
		return scope.toPixels(value);
	}

	/**
	 * Treats input as radians, e.g. 1.5708 * 180 / π ≈ 90 degrees.
	 */
	private float toDegrees(float value) {
		return (float) (value * 180 / Math.PI);
	}

	/**
	 * Only keys actually present are read, because the loop runs over keySet. Each key uses its
	 * own typed getter, and unknown names fall to the empty default.
	 */
	private void applyOptions(Animation anim, AttributeMap options) {
		for (String name : options.keySet()) {
			switch (name) {
				case "duration":
					anim.setDuration(options.getLong("duration"));
					break;
				case "delay":
					anim.setDelay(options.getLong("delay"));
					break;
				case "properties":
					applyProperties(anim, options.getObject("properties"));
					break;
				case "repeat":
					anim.setRepeat(options.getInt("repeat"));
					break;
				case "reverse":
					anim.setReverse(options.getBoolean("reverse"));
					break;
				case "easing":
					anim.setEasing(options.optString("easing"));
					break;
				case "target":
					anim.setTarget(options.optString("target"));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Only "transform" and "opacity" are handled; any other key matches no case and is ignored.
	 */
	private void applyProperties(Animation anim, AttributeMap properties) {
		for (String name : properties.keySet()) {
			switch (name) {
				case "transform":
					AttributeMap transform = properties.getObject(name);
					applyTransform(anim, transform);
					break;
				case "opacity":
					float opacity = properties.getNumber(name).floatValue();
					anim.setOpacity(opacity);
					break;
			}
		}
	}

	/**
	 * Scale values pass through as the Number unchanged. Rotations become degrees and translations
	 * become pixels before they are set.
	 */
	private void applyTransform(Animation anim, AttributeMap transform) {
		for (String name : transform.keySet()) {
			switch (name) {
				case "scaleX":
					anim.setScaleX(transform.getNumber(name));
					break;
				case "scaleY":
					anim.setScaleY(transform.getNumber(name));
					break;
				case "rotateX":
					float rotateX = transform.getNumber(name).floatValue();
					rotateX = toDegrees(rotateX);
					anim.setRotateX(rotateX);
					break;
				case "rotateY":
					float rotateY = transform.getNumber(name).floatValue();
					rotateY = toDegrees(rotateY);
					anim.setRotateY(rotateY);
					break;
				case "rotate":
					float rotate = transform.getNumber(name).floatValue();
					rotate = toDegrees(rotate);
					anim.setRotate(rotate);
					break;
				case "translateX":
					float offX = transform.getNumber(name).floatValue();
					offX = toPixels(offX);
					anim.setTranslateX(offX);
					break;
				case "translateY":
					float offY = transform.getNumber(name).floatValue();
					offY = toPixels(offY);
					anim.setTranslateY(offY);
					break;
				case "translateZ":
					float offZ = transform.getNumber(name).floatValue();
					offZ = toPixels(offZ);
					anim.setTranslateZ(offZ);
					break;
			}
		}
	}

	/**
	 * Each call makes a fresh Animation bound to this module's scope and fills it from the
	 * options.
	 */
	public Animation createAnimation(String animation, AttributeMap options) {
		Animation anim = new Animation(scope);
		applyOptions(anim, options);
		return anim;
	}

	/**
	 * Commands other than "start" and "cancel" match no case and do nothing; the result is always
	 * null.
	 */
	public Object runCommand(Animation animation, String command, AttributeMap parameters, ExecContext callback) {
		switch (command) {
			case "start":
				animation.start();
				break;
			case "cancel":
				animation.cancel();
				break;
		}
		return null;
	}

	public void setOptions(Animation animation, AttributeMap options) {
		applyOptions(animation, options);
	}

	@Override
	public Object call(Object target, String command, AttributeMap parameters, ExecContext callback) {
		// The target must be an Animation, or the cast throws ClassCastException.
		return runCommand((Animation) target, command, parameters, callback);
	}

	@Override
	public Object create(String animation, AttributeMap options) {
		return createAnimation(animation, options);
	}

	@Override
	public String getType() {
		return "animation";
	}

	@Override
	public void set(Object target, AttributeMap options) {
		// Reapplies options onto an existing animation, so only the keys given here are
		// overwritten.
		setOptions((Animation) target, options);
	}
}
