/*
 * Tracks which component holds focus across touches and focus gains, and fires focus and blur
 * events when focus moves. Non-move touches and focus gains both go through handleFocusTarget,
 * which decides whether to switch, keep or clear focus. switchFocus then sends blur followed by
 * focus through dispatchFocus. The paths share focusedId, the cached focusSupported answer, and
 * lastBlurredName, which releaseFocus checks to avoid a duplicate blur. Clearing focus moves it to
 * the root view and hides the soft keyboard.
 */
package com.dorrobex.layout.style.event;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.input.InputView;

public class FocusHandler extends NoOpTouchListener implements View.OnFocusChangeListener {

	private final ModuleContext context;
	private InputMethodManager inputMethodManager;
	private View lastTouchedView;

	/**
	 * Cached answer of shouldKeepFocus, where null means not yet computed. It is reset on each
	 * touch down and whenever focus moves or clears.
	 */
	private Boolean focusSupported;
	private String focusedId;
	private String lastBlurredName;

	public FocusHandler(ModuleContext context) {
		this.context = context;
		this.inputMethodManager = (InputMethodManager) context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void notifyFocusState(View view, FocusAware.FocusChange state){
	    if(isFocusListener(view)){
            ((FocusAware)view).onStateChanged(state);
        }
    }


	private void dispatchFocus(String componentId, boolean gain) {
		ComponentRef ref = context.getObjectStore().getRef(componentId);
		if (ref != null) {
			if (!gain) {
				// Recorded so releaseFocus does not send a second blur for the same component,
				// until that component gains focus again.
				lastBlurredName = componentId;
			} else if (componentId.equals(lastBlurredName)) {
				lastBlurredName = null;
			}
			View view = context.getObjectStore().findView(componentId, View.class);
            // The view sees GAINING or LOOSING only while the event is being fired, and receives
            // null right after it.
            notifyFocusState(view, gain ? FocusAware.FocusChange.GAINING : FocusAware.FocusChange.LOOSING);
			EventDetail details = new EventDetail();
			details.putDetail("value", getViewText(view));
			ref.fireEvent(gain ? "focus" : "blur", details);
			notifyFocusState(view, null);
		}
	}

	/**
	 * Focus is kept only when the focused view is an InputView with isHoldKeyboard set and the
	 * touch lands on a different component. The answer is computed once and reused until it is
	 * reset to null.
	 */
	private boolean shouldKeepFocus(String componentId) {
	    View focus = getFocusedView();
        if(focusSupported == null && isFocusListener(focus) && !componentId.equals(focusedId)) {
            focusSupported = focus instanceof InputView && ((InputView) focus).isHoldKeyboard();
        }
		return focusSupported != null && focusSupported;
	}

    private View getFocusedView() {
        return focusedId != null ? context.getObjectStore().findView(focusedId, View.class) : null;
    }

	private void handleFocusTarget(View target) {
		ComponentRef component = context.getObjectStore().findComponent(target);
		if (component != null) {
			String componentId = component.getId();
			boolean result = shouldKeepFocus(componentId);
			View from = getFocusedView();
            // There are three cases. Leaving a FocusAware view for a non-FocusAware target without
            // hold sends blur and focus, then clears focus and hides the keyboard. With hold and a
            // non-FocusAware target, nothing changes. Otherwise the target becomes the focused
            // component.
            if (!result && isFocusListener(from) && !isFocusListener(target)) {
                switchFocus(componentId);
			    clearFocus();
            } else if (result && !isFocusListener(target)) {
				/* keep */
			} else {
                switchFocus(componentId);
                focusedId = componentId;
                focusSupported = null;
			}
		} else {
			focusedId = null;
			focusSupported = null;
		}
	}

	private void switchFocus(String targetId){
        // For example, with focusedId a and target b, blur goes to a and then focus goes to b.
        // When a equals b, nothing is sent.
        if (focusedId != null && !focusedId.equals(targetId)) {
            dispatchFocus(focusedId, false);
            dispatchFocus(targetId, true);
        } else if(focusedId == null) {
            dispatchFocus(targetId, true);
        }
	}

	private void clearFocus(){
        focusedId = null;
        focusSupported = null;
        // Moving focus to the root takes it off the input before the keyboard is hidden.
        context.getRootView().requestFocus();
        inputMethodManager.hideSoftInputFromWindow(context.getRootView().getWindowToken(), 0);
	}

    private boolean isFocusListener(View view){
	    return view instanceof FocusAware;
    }

	private String getViewText(View view) {
		String text = "";
		if (view instanceof TextView) {
			text = ((TextView) view).getText().toString();
		}
		return text;
	}

	public void releaseFocus(View target) {
		if (target.hasFocus()) {
			ComponentRef component = context.getObjectStore().findComponent(target);
			if (component != null && !component.getId().equals(lastBlurredName)) {
					dispatchFocus(component.getId(), false);
					clearFocus();
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean gain) {
		if (gain) {
			handleFocusTarget(view);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				focusSupported = null;
			}
			// Repeated events on the same view, such as the up that follows a down, are handled
			// only once. Returning false leaves the touch unconsumed.
			if (lastTouchedView != view) {
				handleFocusTarget(view);
			}
			lastTouchedView = view;
		}
		return false;
	}

}
