/*
 * Applies position, left, top, right, bottom, zIndex, display and visibility from a CSS map to a
 * view, mostly through its WeightLayoutParams. applyProperties hands each key to applyProperty and
 * collects the keys it does not recognise into a new map, which it returns for other handlers.
 * Position is applied first because the four inset handlers branch on whether the params are
 * absolute, and position sets that.
 */
package com.dorrobex.layout.style.flex;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.layout.css.keyword.KeywordParser;
import com.dorrobex.widget.percent.PercentLayout.WeightLayoutParams;

import java.util.Set;

class LayoutStyleHandler extends StyleHandler {

    public LayoutStyleHandler(ModuleContext context){
        super(context);
    }



    @Override
    public AttributeMap apply(View view, AttributeMap css) {
        return this.applyProperties(view, css);
    }

    private AttributeMap applyProperties(View view, AttributeMap css){
            Set<String> properties = css.keySet();
            // An input that holds only handled keys yields an empty result.
            AttributeMap unfinished = css.createEmpty();
            if(css.containsKey("position")){
                this.applyPosition(view, css);
                // The position entry is also removed from the caller's map, so this call changes
                // css.
                css.remove("position");
            }
            for(String key : properties){
                if(!this.applyProperty(key, css, view)){
                    unfinished.put(key, css.get(key));
                }
            }
            return unfinished;
    }

    private void applyPosition(View view, AttributeMap css){
        WeightLayoutParams lp = layoutParamsOf(view);
        int position = FlexStyleHandler.parsePosition((String)css.get("position"));
        lp.setPosition(position);
        // When parsePosition returns 1 and the index is still -1, the index is set to 0. Any other
        // value only sets the position.
        if(1 == position) {
            if(-1 == lp.getIndex()) {
                lp.setIndex(0);
            }
        }
    }


    private void applyLeft(View view, AttributeMap css){
        WeightLayoutParams lp = layoutParamsOf(view);
        CssValue cssValue = parseValue(css, "left");
        // A dp value becomes a margin for non-absolute views and an edge offset for absolute ones,
        // so left 10 dp on a non-absolute view sets leftMargin to dpToPx(10). A percent is stored
        // unconverted in the percent insets. Any other unit still goes through dpToPx into
        // setLeft.
        if (CssValue.UNIT_DP == cssValue.getUnit()) {
            if (!lp.isAbsolute()) {
                lp.leftMargin = dpToPx(cssValue.floatValue());
            } else {
                lp.setLeft(dpToPx(cssValue.floatValue()));
            }
        } else if(CssValue.UNIT_PERCENT == cssValue.getUnit()){
            lp.getPercentInsets().left = cssValue.floatValue();

        }else{
            lp.setLeft(dpToPx(cssValue.floatValue()));
        }
        // The params are changed in place, so a layout pass must be requested for the change to
        // take effect.
        view.requestLayout();
    }


    /**
     * Follows the same unit rules as applyLeft, applied to the top edge and topMargin.
     */
    private void applyTop(View view, AttributeMap css){
        WeightLayoutParams lp = layoutParamsOf(view);
        CssValue cssValue = parseValue(css, "top");
        if (CssValue.UNIT_DP == cssValue.getUnit()) {
            if (!lp.isAbsolute()) {
                lp.topMargin = dpToPx(cssValue.floatValue());
            } else {
                lp.setTop(dpToPx(cssValue.floatValue()));
            }
        } else if(CssValue.UNIT_PERCENT == cssValue.getUnit()){
            lp.getPercentInsets().top = cssValue.floatValue();

        }else{
            lp.setTop(dpToPx(cssValue.floatValue()));
        }
        view.requestLayout();
    }

    /**
     * Follows the same unit rules as applyLeft, applied to the right edge and rightMargin.
     */
    private void applyRight(View view, AttributeMap css){
        WeightLayoutParams lp = layoutParamsOf(view);
        CssValue cssValue = parseValue(css, "right");
        if (CssValue.UNIT_DP == cssValue.getUnit()) {
            if (!lp.isAbsolute()) {
                lp.rightMargin = dpToPx(cssValue.floatValue());
            } else {
                lp.setRight(dpToPx(cssValue.floatValue()));
            }
        } else if(CssValue.UNIT_PERCENT == cssValue.getUnit()){
            lp.getPercentInsets().right = cssValue.floatValue();

        }else{
            lp.setRight(dpToPx(cssValue.floatValue()));
        }
        view.requestLayout();

    }

    /**
     * Follows the same unit rules as applyLeft, applied to the bottom edge and bottomMargin.
     */
    private void applyBottom(View view, AttributeMap css){
        WeightLayoutParams lp = layoutParamsOf(view);
        CssValue cssValue = parseValue(css, "bottom");
        if (CssValue.UNIT_DP == cssValue.getUnit()) {
            if (!lp.isAbsolute()) {
                lp.bottomMargin = dpToPx(cssValue.floatValue());
            } else {
                lp.setBottom(dpToPx(cssValue.floatValue()));
            }
        } else if(CssValue.UNIT_PERCENT == cssValue.getUnit()){
            lp.getPercentInsets().bottom = cssValue.floatValue();

        }else{
            lp.setBottom(dpToPx(cssValue.floatValue()));
        }
        view.requestLayout();
    }


    private void applyZIndex(View view, AttributeMap css){
        Integer zIndex = css.getInteger("zIndex");
        // A missing zIndex, or a view whose params are not absolute, leaves Z unchanged.
        if (zIndex != null) {
            if(layoutParamsOf(view).isAbsolute()) {
                view.setZ(zIndex);
            }
        }
    }

    private void applyDisplay(View view, AttributeMap css) {
        Integer display = KeywordParser.parseDisplay(css.optString("display"));
        // Only a parsed display of -12 hides the view with GONE. Every other returned value makes
        // the view VISIBLE.
        if (-12 == display) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void applyVisibility(View view, AttributeMap css) {
        CssValue visibility = CssParser.parse(css.optString("visibility"));
        // The parsed value's int is passed straight to setVisibility, so it has to be one of
        // View's visibility constants.
        view.setVisibility(visibility.intValue());
    }


    /**
     * Returns true for each of the eight handled keys even when the handler changed nothing.
     * Returning false sends the key to the unfinished map.
     */
    protected boolean applyProperty(String property, AttributeMap css, View view) {
        switch(property){
            case "left":
                this.applyLeft(view, css);
                return true;
            case "top":
                this.applyTop(view, css);
                return true;
            case "right":
                this.applyRight(view, css);
                return true;
            case "bottom":
                this.applyBottom(view, css);
                return true;
            case "zIndex":
                this.applyZIndex(view, css);
                return true;
            case "display":
                this.applyDisplay(view, css);
                return true;
            case "visibility":
                this.applyVisibility(view, css);
                return true;
            case "position":
                this.applyPosition(view, css);
                return true;
        }

        return false;
    }

}
