/*
 * A container that adds a fixed top space of 25 dp once its layout puts it within 5 px of the
 * window top. The space becomes top padding when the container has children, or the container's
 * own height when it is empty.
 */
package com.dorrobex.engine.component.widget.safearea;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.widget.container.ContentLayout;

/**
 * find status bar and add padding top
 */
public class StatusBarPaddingLayout extends ContentLayout {
	/**
	 * Set before the space is added, so later layouts, including the one the change itself
	 * triggers, post the runnable without effect.
	 */
	private boolean padded;
	private int[] windowLocation = new int[2];
	public StatusBarPaddingLayout(ModuleContext scope) {
		super(scope);
	}
	
	private boolean hasChildren(){
		return  getChildCount() > 0 ;
	}
	
	private void applyPadding(){
		if (!padded) {
			padded = true;
			int statusBarHeight = DimensionUtils.dpToPx( 25 );
			if (! hasChildren() ) {
				getLayoutParams().height  = statusBarHeight;
				requestLayout();
			}else{
				setPadding(0, statusBarHeight , 0 , 0 );
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		getLocationInWindow(windowLocation);
		int top = windowLocation[1];
		// post defers the change until after the current layout pass; a top of 0 or 5 qualifies, a
		// top of 6 does not.
		if( top <= 5 ){
			post( paddingRunnable  );
		}
	} 
	
	Runnable paddingRunnable = new Runnable() {
		@Override
		public void run() {
			applyPadding();
		}
	}; 
	
}
