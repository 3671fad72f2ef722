/*
 * Takes a view's style map, applies every background-related key to the view, and returns a new
 * map that holds only the keys it did not handle, so later handlers see the rest. Each recognised
 * key is routed to its own apply method. All of those methods write into the BackgroundHelper that
 * ViewBackgrounds returns for the view. The shorthand is split into components, and its color,
 * image, repeat and position parts are applied one after another. Images are loaded through the
 * context's image loader and set as the drawable in the success callback.
 */
package com.dorrobex.layout.style.flex;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.style.ColorParseException;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.layout.css.support.ViewBackgrounds;
import com.dorrobex.layout.style.view.BackgroundHelper;
import com.dorrobex.image.ImageCallback;
import com.dorrobex.image.ImageLoader;

import java.util.Set;

/**
 * Excludes all the background styles from processing.
 */

class BackgroundOperator extends StyleHandler {


    public BackgroundOperator(ModuleContext context) {
        super(context);
    }

    @Override
    public AttributeMap apply(View obj, AttributeMap model) {
        return filterBackground(obj, model);
    }

    /**
     * v0 is the horizontal value and v1 the vertical one. v1 may be null when only one position
     * value was given.
     */
    private void applyBackgroundPosition(View obj, CssValue v0, CssValue v1) {
        BackgroundHelper spec = getBackgroundHelper(obj);
        spec.setBackgroundPosition(v0, v1);
    }

    private void applyBackgroundColor(View obj, String value) {
        try {
            // A null value means no color was supplied, and this resets the background to
            // transparent instead of leaving an earlier color in place.
            int color = Color.TRANSPARENT;
            if (value != null) {
                color = ColorParser.parseColor(value);
            }
            // If parsing throws, this line is never reached, so the view keeps whatever background
            // color it had.
            BackgroundHelper spec = getBackgroundHelper(obj);
            spec.setBackgroundColor(color);
        } catch (ColorParseException e) {
            // ignores this value
            e.printStackTrace();
        }
    }

    /**
     * Process individual background styles
     *
     * - background
     * - backgroundColor
     * - backgroundImage
     * - backgroundRepeat
     * - backgroundPosition
     * - backgroundSize
     */
    private AttributeMap filterBackground(View obj, AttributeMap model) {
        // Keys this operator consumes are left out of retained. Every other key is copied across
        // unchanged for the next handler.
        AttributeMap retained = model.createEmpty();
        Set<String> keys = model.keySet();
        for (String key : keys) {
            // The key only selects the handler. Each handler then reads its own value from the
            // model again.
            switch (key) {
                case "background":
                    applyBackgroundShorthand(obj, model);
                    break;
                case "backgroundColor":
                    applyBackgroundColorProperty(obj, model);
                    break;
                case "backgroundImage":
                    applyBackgroundImageProperty(obj, model);
                    break;
                case "backgroundRepeat":
                    applyBackgroundRepeatProperty(obj, model);
                    break;
                case "backgroundPosition":
                    applyBackgroundPositionProperty(obj, model);
                    break;
                case "backgroundSize":
                    applyBackgroundSizeProperty(obj, model);
                    break;
                default:
                    retained.put(key, model.get(key));
                    break;
            }
        }

        return retained;
    }


    private boolean isLinearGradient(String val) {
        // This is only a prefix test. The full gradient syntax is parsed by
        // ColorParser.parseGradient.
        return val.startsWith("linear-gradient");
    }

    /**
     * repeat | repeat-x | repeat-y | no-repeat
     */
    private void applyBackgroundRepeat(View obj, String val) {
        // A null mode means that axis is not tiled. For example, "repeat-x" yields (REPEAT, null)
        // and "no-repeat" yields (null, null).
        Shader.TileMode hmode = null, vmode = null;

        // No-repeat clears the tile modes; any unknown value returns early, leaving them as they
        // were.
        switch (val) {
            case "repeat-x":
                hmode = Shader.TileMode.REPEAT;
                break;
            case "repeat-y":
                vmode = Shader.TileMode.REPEAT;
                break;
            case "repeat":
                hmode = Shader.TileMode.REPEAT;
                vmode = Shader.TileMode.REPEAT;
                break;
            case "no-repeat":
                break;
            default:
                return;
        }
        BackgroundHelper spec = getBackgroundHelper(obj);
        spec.setTileModes(hmode, vmode);
    }

    /**
     * Returns the style specifier of the view.
     */
    private static BackgroundHelper getBackgroundHelper(View obj) {
        // Every apply method in this class reaches the view's background helper through here.
        return ViewBackgrounds.obtain(obj, true);
    }

    /**
     * Parses and applies the shorthand background property.
     *
     * background : [background-color] [background-image] [background-repeat]
     *     [background-position]
     *
     * For example,
     * - background: "#ff0000" no-repeat bottom;
     */
    private void applyBackgroundShorthand(View obj, AttributeMap model) {
        String val = model.optString("background");
        // An empty shorthand does nothing. A value that is a single color is applied directly,
        // without being split.
        if (!CssParser.isEmpty(val)) {
            if (ColorParser.isColor(val)) {
                applyBackgroundColor(obj, val);
            } else {
                // A value such as "#ff0000 no-repeat bottom" is split into components, and each
                // finder below picks out its own part.
                String[] components = CssParser.splitValues(val);
                String color = ViewBackgrounds.findColor(components);
                // When no color component is found, color is null, and applyBackgroundColor then
                // sets the background to transparent.
                if (color != null) {
                    applyBackgroundColor(obj, color);
                } else {
                    // ensure at least a default value
                    applyBackgroundColor(obj, color);
                }
                // process the image

                String image = ViewBackgrounds.findImage(components);
                String baseUrl = model.getBaseUrl();
                // The image component is combined with the model's base URL. If there is no base
                // URL, the image is not loaded.
                if (baseUrl != null && image != null) {
                    String path = getContext().getUriResolver().combinePath(
                        baseUrl, image);
                    if (path != null) {
                        applyBackgroundImageUrl(obj, path);
                    }
                }
                // process the repeat

                val = ViewBackgrounds.findRepeat(components);
                if (val != null) {
                    applyBackgroundRepeat(obj, val);
                }

                // process background-position

                CssValue[] positions = ViewBackgrounds.findPosition(components);
                if (positions != null) {
                    // The first entry is the horizontal position and the second the vertical one.
                    applyBackgroundPosition(obj, positions[0], positions[1]);
                }
            }
        }
    }

    private void applyBackgroundImageUrl(View obj, String image) {
        // WRAP_CONTENT on both sides asks the loader for the image at its own size, scaled with
        // the PHYSICAL method.
        ImageLoader.ImageOptions options = ImageLoader.newOptions(image);
        options.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        options.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only the success case is handled: the loaded drawable replaces the helper's background
        // drawable.
        getContext().getImageLoader().loadWithScale(options, new ImageCallback() {
                @Override
                public void onSuccess(Drawable value) {
                    getBackgroundHelper(obj).setBackgroundDrawable(value);
                }
        }, ImageLoader.ScaleMethod.PHYSICAL);
    }

    /**
     * [background-color] : color | transparent | inherit
     */
    private void applyBackgroundColorProperty(View obj, AttributeMap model) {
        // The optString result goes straight to applyBackgroundColor, so a null result resets the
        // background to transparent.
        String val = model.optString("backgroundColor");
        applyBackgroundColor(obj, val);
    }

    /**
     * [background-image] : <url> | none
     */
    private void applyBackgroundImageProperty(View obj, AttributeMap model) {
        String val = model.optString("backgroundImage");
        if (val == null) {
            return;
        }
        // A linear-gradient value is parsed into a drawable and set directly. A parse failure
        // returns without trying the value as a URL.
        if (isLinearGradient(val)) {
            try {
                Drawable d = ColorParser.parseGradient(val);
                BackgroundHelper spec = getBackgroundHelper(obj);
                spec.setBackgroundDrawable(d);
            } catch (ColorParseException e) {
                e.printStackTrace();
                return;
            }
        }
        // Unlike in the shorthand, the extracted URL is loaded as it is and is not combined with a
        // base URL.
        String image = ViewBackgrounds.extractUrl(val);
        if (image != null) {
            applyBackgroundImageUrl(obj, image);
        }
    }
    /**
     * [background-repeat] : repeat | repeat-x | repeat-y | no-repeat | inherit
     */
    private void applyBackgroundRepeatProperty(View obj, AttributeMap model) {
        String val = model.optString("backgroundRepeat");
        if (val != null) {
            applyBackgroundRepeat(obj, val);
        }
    }

    /**
     * [background-position] : [ <percentage> | <length> ]{1,2} | [top | center | bottom] || [left | center | right]
     */
    private void applyBackgroundPositionProperty(View obj, AttributeMap model) {
        String val = model.optString("backgroundPosition");
        if (val != null) {
            CssValue list = CssParser.parseList(val);
            // A null parse result is treated as an empty list, so nothing is applied.
            CssValue[] c = list != null ? list.getValues() : new CssValue[0];
            if (c.length > 0) {
                CssValue v0 = c[0];
                // With one value, such as "50%", the vertical position is passed as null.
                CssValue v1 = c.length > 1 ? c[1] : null;
                applyBackgroundPosition(obj, v0, v1);
            }
        }
    }

    /**
     * [background-size] : <length> | <percentage> | cover | contain
     */
    private void applyBackgroundSizeProperty(View obj, AttributeMap model) {
        BackgroundHelper spec = getBackgroundHelper(obj);
        String val = model.optString("backgroundSize");
        if (val != null) {
            CssValue list = CssParser.parseList(val);
            CssValue[] c = list != null ? list.getValues() : new CssValue[0];
            // One value, such as "cover", sets only the first size and passes null for the second.
            // Any values beyond two are ignored.
            if (1 == c.length) {
                spec.setBackgroundSize(c[0], null);
            } else if (c.length > 1) {
                spec.setBackgroundSize(c[0], c[1]);
            }
        }
    }

}
