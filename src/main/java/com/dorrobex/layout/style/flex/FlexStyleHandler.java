/*
 * Turns flexbox properties in a style map into settings on a PercentLayout container and on the
 * WeightLayoutParams of views. apply hands the map to applyStyle, which sends each entry to
 * applyFlexProperty. Entries that are applied are dropped, and the rest are copied into a new map
 * that is returned for the next handler. A PercentLayout accepts container and item properties,
 * while any other view goes through applyFlexAttribute, which covers item properties only.
 * Keywords become int codes through the parse helpers, and numbers are read with
 * CssParser.parseNumber.
 */
package com.dorrobex.layout.style.flex;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.widget.percent.PercentLayout;
import com.dorrobex.widget.percent.PercentLayout.WeightLayoutParams;

class FlexStyleHandler extends StyleHandler {


    public FlexStyleHandler(ModuleContext moduleContext) {
        super(moduleContext);
    }

    /**
     * A keyword not listed falls through the switch and keeps the initial 0, so it is treated the
     * same as flex-start.
     */
    private static int parseJustifyContent(String justifyContent) {
        int value = 0;
        switch (justifyContent) {
            case "flex-start":
                value = 0;
                break;
            case "flex-end":
                value = 1;
                break;
            case "center":
                value = 2;
                break;
            case "space-between":
                value = 3;
                break;
            case "space-around":
                value = 4;
                break;
        }
        return value;
    }


    /**
     * relative and static share code 0, and an unknown keyword also yields 0, so only absolute (1)
     * and fixed (2) differ from the default.
     */
    public static int parsePosition(String position) {
        int p = 0;
        switch (position) {
            case "relative":
                p = 0;
                break;
            case "absolute":
                p = 1;
                break;
            case "fixed":
                p = 2;
                break;
            case "static":
                p = 0;
                break;
        }
        return p;
    }


    /**
     * An unrecognised direction keeps 0, the code for row.
     */
    private static int parseFlexDirection(String flexDirection) {
        int value = 0;
        switch (flexDirection) {
            case "row":
                value = 0;
                break;
            case "row-reverse":
                value = 1;
                break;
            case "column":
                value = 2;
                break;
            case "column-reverse":
                value = 3;
                break;
        }
        return value;
    }


    private static int parseAlignContent(String alignContent) {
        // Starts at 5, the stretch code, so an unknown align-content keyword means stretch rather
        // than flex-start as in parseJustifyContent.
        int value = 5;
        switch (alignContent) {
            case "flex-start":
                value = 0;
                break;
            case "flex-end":
                value = 1;
                break;
            case "center":
                value = 2;
                break;
            case "space-between":
                value = 3;
                break;
            case "space-around":
                value = 4;
                break;
            case "stretch":
                value = 5;
                break;
        }
        return value;
    }


    private static int parseAlignItems(String alignItems) {
        // An unknown keyword yields 4 (stretch); the codes 0 to 4 match those parseAlignSelf
        // produces for the same keywords.
        int value = 4;
        switch (alignItems) {
            case "flex-start":
                value = 0;
                break;
            case "flex-end":
                value = 1;
                break;
            case "center":
                value = 2;
                break;
            case "baseline":
                value = 3;
                break;
            case "stretch":
                value = 4;
                break;
        }
        return value;
    }


    private static int parseFlexWrap(String flexWrap) {
        // An unknown wrap keyword keeps 0, the nowrap code.
        int value = 0;
        switch (flexWrap) {
            case "nowrap":
                value = 0;
                break;
            case "wrap":
                value = 1;
                break;
            case "wrap-reverse":
                value = 2;
                break;
        }
        return value;
    }

    private static int parseAlignSelf(String value) {
        // -1 stands for auto and is also what any unlisted keyword returns; the other codes match
        // parseAlignItems, for example center is 2 and baseline 3 in both.
        int align = -1;
        switch (value) {
            case "flex-start":
                align = 0;
                break;
            case "center":
                align = 2;
                break;
            case "flex-end":
                align = 1;
                break;
            case "stretch":
                align = 4;
                break;
            case "baseline":
                align = 3;
                break;
            case "auto":
                align = -1;
                break;
        }
        return align;
    }


    private AttributeMap applyStyle(View view, AttributeMap style) {
        // createEmpty gives a map of the same kind as the input, and it collects only the entries
        // applyFlexProperty rejected, so the returned map is what later handlers still have to
        // handle.
        AttributeMap copy = style.createEmpty();
        for (String name : style.keySet()) {
            Object value = style.get(name);
            boolean applied = applyFlexProperty(view, name, value);
            if (!applied) {
                copy.put(name, value);
            }
        }
        return copy;
    }


    // Item-level flex properties for views that are not a PercentLayout themselves
    private boolean applyFlexAttribute(View view, String name, Object value) {
        // Each listed name returns true even when its number fails to parse, so a value such as an
        // unparsable flexGrow is still consumed and never reaches a later handler.
        switch (name) {
            case "flex":
                applyFlex(view, value.toString());
                break;
            case "order": {
                CssValue v = CssParser.parseNumber(value.toString());
                if (v != null) {
                    layoutParamsOf(view).setOrder(v.intValue());
                }
                break;
            }
            case "flexGrow": {
                CssValue v = CssParser.parseNumber(value.toString());
                if (v != null) {
                    setFlexGrow(view, v.floatValue());
                }
                break;
            }
            case "flexShrink": {
                CssValue v = CssParser.parseNumber(value.toString());
                if (v != null) {
                    setFlexShrink(view, v.floatValue());
                }
                break;
            }
            case "flexBasis": {
                CssValue v = CssParser.parseNumber(value.toString());
                if (v != null) {
                    setFlexBasis(view, v.floatValue());
                }
                break;
            }
            case "wrapBefore": {
                // parsed and consumed, but not applied
                CssValue v = CssParser.parseNumber(value.toString());
                break;
            }
            case "alignSelf": {
                int align = parseAlignSelf(value.toString());
                layoutParamsOf(view).setAlignSelf(align);
                break;
            }
            default:
                return false;
        }
        return true;
    }


    /**
     * Returns whether the name was consumed; applyStyle uses false to keep the entry for other
     * handlers.
     */
    private boolean applyFlexProperty(View view, String name, Object value) {
        boolean applied;
        // A plain view accepts only item properties; a PercentLayout accepts both container and
        // item properties, since it can be a flex item inside another flex container.
        if (! (view instanceof PercentLayout)) {
            applied = applyFlexAttribute(view, name, value);
        } else {
            PercentLayout flexLayout = (PercentLayout) view;
            switch (name) {
                case "flex":
                    applyFlex(view, value.toString());
                    applied = true;
                    break;
                case "flexFlow": {
                    // With "column wrap" or "wrap column", the wrap keyword is the wrap mode and the
                    // other token the direction; any tokens after the first two are ignored.
                    String[] flex = CssParser.split(value.toString());
                    // Example: "row wrap" sets direction 0 through the flexDirection branch, then
                    // wrap 1 through the flexWrap branch, by calling this method again with each
                    // token.
                    if (flex != null && flex.length != 0) {
                        for (int i = 0; i < flex.length && i < 2; i++) {
                            // "nowrap" also contains "wrap", so it is routed to flexWrap and
                            // yields 0 as intended.
                            applyFlexProperty(view, flex[i].contains("wrap") ? "flexWrap" : "flexDirection", flex[i]);
                        }
                    }
                    applied = true;
                    break;
                }
                case "flexDirection": {
                    int direction = parseFlexDirection(value.toString());
                    flexLayout.setFlexDirection(direction);
                    applied = true;
                    break;
                }
                case "flexWrap": {
                    int wrap = parseFlexWrap(value.toString());
                    flexLayout.setFlexWrap(wrap);
                    applied = true;
                    break;
                }
                case "justifyContent": {
                    int justify = parseJustifyContent(value.toString());
                    flexLayout.setJustifyContent(justify);
                    applied = true;
                    break;
                }
                case "alignItems": {
                    int align = parseAlignItems(value.toString());
                    flexLayout.setAlignItems(align);
                    applied = true;
                    break;
                }
                case "alignContent": {
                    int align = parseAlignContent(value.toString());
                    flexLayout.setAlignContent(align);
                    applied = true;
                    break;
                }
                // The item cases below repeat applyFlexAttribute so that a nested PercentLayout
                // can also be sized as a child of its own container.
                case "order": {
                    CssValue v = CssParser.parseNumber(value.toString());
                    if (v != null) {
                        layoutParamsOf(view).setOrder(v.intValue());
                    }
                    applied = true;
                    break;
                }
                case "flexGrow": {
                    CssValue v = CssParser.parseNumber(value.toString());
                    if (v != null) {
                        setFlexGrow(view, v.floatValue());
                    }
                    applied = true;
                    break;
                }
                case "flexShrink": {
                    CssValue v = CssParser.parseNumber(value.toString());
                    if (v != null) {
                        setFlexShrink(view, v.floatValue());
                    }
                    applied = true;
                    break;
                }
                case "flexBasis": {
                    CssValue v = CssParser.parseNumber(value.toString());
                    if (v != null) {
                        setFlexBasis(view, v.floatValue());
                    }
                    applied = true;
                    break;
                }
                case "wrapBefore": {
                    // parsed and consumed, but not applied
                    CssValue v = CssParser.parseNumber(value.toString());
                    applied = true;
                    break;
                }
                case "alignSelf": {
                    int align = parseAlignSelf(value.toString());
                    layoutParamsOf(view).setAlignSelf(align);
                    applied = true;
                    break;
                }
                default:
                    applied = false;
                    break;
            }
        }
        return applied;
    }


    /**
     * The shorthand is split into grow, shrink and basis, with shrink defaulting to 1 and basis to
     * 0 when absent. Example: "2" gives grow 2, shrink 1, basis 0, and "1 0 0.5" gives grow 1,
     * shrink 0, basis 0.5. An unparsable value returns without changing anything.
     */
    private static void applyFlex(View view, String value) {
        CssValue flex = CssParser.parseFlexShorthand(value);
        if (flex == null) {
            return;
        }
        CssValue[] values = flex.getValues();
        float grow = values[0].floatValue(), shrink = 1, basic = 0;
        if (values.length >= 2) {
            shrink = values[1].floatValue();
        }
        if (values.length > 2) {
            basic = values[2].floatValue();
        }
        setFlexGrow(view, grow);
        setFlexShrink(view, shrink);
        setFlexBasis(view, basic);
    }


    /**
     * Besides storing grow, this clears the fixed size and marks the params flex-dirty, while
     * setFlexShrink and setFlexBasis only store their value.
     */
    private static void setFlexGrow(View view, float value) {
        WeightLayoutParams params = layoutParamsOf(view);
        params.setFlexGrow(value);
        params.clearFixedSize();
        params.markFlexDirty();
    }


    private static void setFlexShrink(View view, float value) {
        layoutParamsOf(view).setFlexShrink(value);
    }


    // basis values above 1 are reset to 0
    private static void setFlexBasis(View view, float value) {
        // For example 0.25 is stored unchanged as the basis percent, while 25 is stored as 0.
        if (value > 1) {
            value = 0;
        }
        layoutParamsOf(view).setFlexBasisPercent(value);
    }


    /**
     * Called by StyleApplier as the first handler in its chain.
     */
    @Override
    public AttributeMap apply(View view, AttributeMap style) {
        return applyStyle(view, style);
    }
}
