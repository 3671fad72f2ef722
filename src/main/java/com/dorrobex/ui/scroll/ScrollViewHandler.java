/*
 * Applies scroll-view attributes to a ScrollContainer and reads one back. setProperties dispatches
 * every key in the map to setProperty, where dashed and camel-case aliases share one apply method.
 * Each apply method reads its value from the map again and leaves the view unchanged when the
 * value is missing or null. Scroll positions given in dp are converted to pixels, and "offsetY" is
 * read back in dp. Keys are applied in the map's iteration order, so that order decides, for
 * example, whether scroll-with-animation takes effect before scroll-top.
 */
package com.dorrobex.ui.scroll;

import android.graphics.Color;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.util.StringUtils;

import java.util.Set;

public class ScrollViewHandler extends ComponentHandler {
	public ScrollViewHandler(ModuleContext scope) {
		super(scope);
	}
	private void applyScrollX(ScrollContainer view, AttributeMap properties) {
		Boolean scrollX;
		// The dashed key wins: with scroll-x false and scrollX true both present, each key
		// triggers this method and both times it reads false. A dashed key present with a null
		// value leaves the view unchanged, since the camel-case key is then not read.
		if( properties.containsKey("scroll-x") ){
			scrollX = properties.getBoolean( "scroll-x");
		}else{
			scrollX = properties.getBoolean( "scrollX");
		}
		if (scrollX != null) {
			if (scrollX) {
				view.showRefresher(); 
			} else { 
				view.hideRefresher();
			}
		}
	}
	private void applyScrollY(ScrollContainer view, AttributeMap properties) {
		Boolean scrollY;
		if( properties.containsKey("scroll-y") ){
			scrollY = properties.getBoolean("scroll-y");
		}else{
			scrollY = properties.getBoolean("scrollY");
		}
		if (scrollY != null) {
			// Opposite of scroll-x: true keeps vertical scrolling and false switches to
			// horizontal. With scroll-x and scroll-y both true, whichever key comes last in the
			// map decides.
			if (scrollY) {
				view.hideRefresher(); 
			} else { 
				view.showRefresher();
			}
		}
	}
	private void applyScrollBarX(ScrollContainer view ,AttributeMap properties){
		Boolean scrollXBar = properties.getBoolean("scrollXBar");
		if(scrollXBar != null){
			// Acts on the ScrollContainer itself, not on the inner scroll view.
			if(scrollXBar)
				view.setHorizontalScrollBarEnabled(true);
			else
				view.setHorizontalScrollBarEnabled(false);
		}
	}
	
	private void applyScrollBarY(ScrollContainer view ,AttributeMap properties){
		Boolean scrollYBar = properties.getBoolean("scrollYBar");
		if(scrollYBar !=null){
			if(scrollYBar)
				view.setVerticalScrollBarEnabled(true);
			else
				view.setVerticalScrollBarEnabled(false);
		}
	}
	
	private void applyShowScrollbar(ScrollContainer view, AttributeMap properties){
		Boolean showScrollbar = properties.getBoolean("show-scrollbar");
		if(showScrollbar != null){
			// Sets both bars, so it overrides scrollXBar and scrollYBar applied earlier in the map
			// order and is overridden by those applied later.
			if(showScrollbar){
				view.setVerticalScrollBarEnabled(true);
				view.setHorizontalScrollBarEnabled(true);
			}
			else{
				view.setVerticalScrollBarEnabled(false);
				view.setHorizontalScrollBarEnabled(false);
			}
		}
	}
	
	private void applyBounces( ScrollContainer view , AttributeMap properties ){
		Boolean bounces = properties.getBoolean("bounces") ;
		if( bounces != null ){
			view.setBounces(bounces);
		}
	}
	
	private void applyScrollTop( ScrollContainer view, AttributeMap properties){
		Integer scrollTop	= properties.getInteger("scroll-top");
		if( scrollTop != null  ){
			// Passing x as 0 also resets any horizontal offset.
			int y = DimensionUtils.dpToPx( scrollTop );
			if( true == view.isScrollWithAnimation() ){
				// The animation flag is read at this moment, so scroll-with-animation must already
				// have been applied to take effect.
				ScrollViewComponent.postScrollTo(view, 0, y);
			}else{
				view.scrollTo(0, y);
			}
		}
	}
	
	private void  applyScrollLeft( ScrollContainer view, AttributeMap properties){
		// The variable named scrollTop holds the scroll-left value; y is passed as 0.
		Integer scrollTop  = properties.getInteger("scroll-left");
		if( scrollTop != null ){
			int x = DimensionUtils.dpToPx( scrollTop  );
			if( true == view.isScrollWithAnimation() ){
				ScrollViewComponent.postScrollTo(view, x, 0);
			}else{
				view.scrollTo(x, 0);
			}
		}
	}
	
	private void applyScrollIntoView( ScrollContainer view , AttributeMap properties){
		String scrollIntoView = properties.optString("scroll-into-view");
		if( !StringUtils.isEmpty(scrollIntoView) ){
			View childView = queryViewById( scrollIntoView );
			if( childView != null ){
				// getLeft and getTop are measured from the child's own parent, so they match the
				// scroll position only when that parent is the scrolled content. These pixel
				// offsets get no dp conversion.
				int offsetY = 0 ;
				int offsetX = 0;
				// Scrolls so that the child's left edge (horizontal) or top edge (vertical)
				// lands at the scroll position; the other axis is reset to 0.
				if( view.isRefreshing() ){
					offsetX = childView.getLeft();
				}else{
					offsetY = childView.getTop();
				}
				if( true == view.isScrollWithAnimation() ){
					ScrollViewComponent.postScrollTo(view, offsetX, offsetY);
				}else{
					view.scrollTo(offsetX, offsetY);
				}
			}
		}
	}
	
	private void  applyScrollWithAnimation( ScrollContainer view , AttributeMap properties ){
		Boolean scrollWithAnimation = properties.getBoolean("scroll-with-animation");
		if( scrollWithAnimation != null ){
			view.setScrollWithAnimation(scrollWithAnimation);
		}
	}
	
	private void applyScrollEnabled( ScrollContainer view , AttributeMap properties){
		Boolean scrollEnabled;
		if( properties.containsKey("scroll-enabled") ){
			scrollEnabled = properties.getBoolean("scroll-enabled");
		}else{
			scrollEnabled = properties.getBoolean("scrollEnabled");
		}
		if( scrollEnabled != null ){
			// false makes touch input get consumed without scrolling; as in applyScrollX, the
			// dashed key wins.
			view.setTouchEnabled(scrollEnabled);
		}
	}
	
	private void applyEnableBackToTop( ScrollContainer view , AttributeMap properties){
		Boolean enableBackToTop = properties.getBoolean("enable-back-to-top");
		if( null != enableBackToTop ){
			
		}
	}
	
	private void applyRefresherEnabled( ScrollContainer view, AttributeMap properties) {
		Boolean refresherEnabled = properties.getBoolean("refresher-enabled");
		if (refresherEnabled != null ) {
			view.setRefresherEnabled( refresherEnabled );
		}
	}

	private void applyRefresherThreshold( ScrollContainer view, AttributeMap properties) {
		Integer threshold = properties.getInteger("refresher-threshold");
		if (threshold != null) {
			// Converted from dp, unlike upper-threshold and lower-threshold, which are passed on
			// as given.
			view.setRefresherThreshold(DimensionUtils.dpToPx( threshold ) );
		}
	}

	private void applyRefresherBackground( ScrollContainer view , AttributeMap properties) {
		String background = properties.optString("refresher-background");
		// A null value leaves the refresher color unchanged.
		if (background != null) {
			view.setRefresherBackground(  ColorParser.parse(background, Color.WHITE) );
		}
	}

	private void applyRefresherTriggered( ScrollContainer view, AttributeMap properties) {
		Boolean triggered = properties.getBoolean("refresher-triggered");
		if (triggered != null) {
			view.setRefresherTriggered(  triggered );
		}
	}

	private void applyUpperThreshold( ScrollContainer view, AttributeMap properties) {
		Integer upperThreshold = properties.getInteger("upper-threshold");
		if (upperThreshold != null) {
			view.setUpperThreshold( upperThreshold );
		}
	}

	private void applyLowerThreshold( ScrollContainer view, AttributeMap properties) {
		Integer lowerThreshold = properties.getInteger("lower-threshold");
		if (lowerThreshold != null) {
			view.setLowerThreshold( lowerThreshold );
		}
	}
	
	public Object getProperty(ScrollContainer view, String name) {
		// super.get runs the base implementation, not the get override below, so other names do
		// not loop back here.
		return name.equals("offsetY") ? DimensionUtils.pxToDp(view.getContentScrollY() ) : super.get(view, name);
	}
	
	public void setProperties(ScrollContainer view, AttributeMap properties) {
		Set<String> names = properties.keySet();
		for (String name : names) {
			setProperty(name, properties, view);
		}
	}
	protected void setProperty(String name, AttributeMap properties, ScrollContainer view) {
		// Unknown names match no case and are ignored.
		switch (name) {
			case "scrollX":
			case "scroll-x":
				applyScrollX(view, properties);
				break;
			case "scrollY":
			case "scroll-y":
				applyScrollY(view, properties);
				break;
			case "scrollXBar" :
				applyScrollBarX(view, properties);
				break;
			case "scrollYBar":
				applyScrollBarY(view, properties);
				break;
			case "show-scrollbar":
				applyShowScrollbar(view ,  properties);
				break;
			case "bounces":
				applyBounces( view ,properties );
				break;
			case "scroll-top":
				applyScrollTop(view, properties);
				break;
			case "scroll-left":
				applyScrollLeft(view, properties);
				break;
			case "scroll-into-view":
				applyScrollIntoView(view, properties);
				break;
			case "scroll-with-animation":
				applyScrollWithAnimation(view, properties);
				break;
			case "scrollEnabled":
			case "scroll-enabled" :
				applyScrollEnabled(view, properties);
				break;
			case "enable-back-to-top":
			case "scrollToTop":
				applyEnableBackToTop(view, properties);
				break;
			case "refresher-enabled":
				applyRefresherEnabled(view, properties);
				break;
			case "refresher-threshold":
				applyRefresherThreshold(view, properties);
				break;
			case "refresher-background":
				applyRefresherBackground(view, properties);
				break;
			case "refresher-triggered":
				applyRefresherTriggered(view, properties);
				break;
			case "upper-threshold":
			case "upperThreshold":
				applyUpperThreshold(view, properties);
				break;
			case "lower-threshold":
			case "lowerThreshold":
				applyLowerThreshold(view, properties);
				break;
		}
	}
	
	@Override
	public Object get(View view, String name) {
		// Any view other than a ScrollContainer fails the cast with a ClassCastException.
		return getProperty( (ScrollContainer) view, name); 
	}
	@Override
	public void set(View view, AttributeMap args) {
		setProperties( (ScrollContainer )view, args);
	}
}
