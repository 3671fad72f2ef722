/*
 * Reads and writes CSS-like style properties on a TextView. set passes a style map to applyStyle,
 * which sends each key through applyProperty to one apply method; keys with no case there are
 * ignored. get passes through readProperty, which answers a few text properties itself and hands
 * the rest to the base handler. The raw text and the markup flag are kept as view tags, so text
 * and markupEnabled can arrive in either order and the text is rendered with the flag that is
 * current.
 */
package com.dorrobex.widget.text;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.engine.style.ColorParseException;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.util.StringChecks;
import com.dorrobex.util.TextStyles;
import com.dorrobex.util.ThemeUtils;
import com.huozanhunlian.R;

public class TextStyleHandler <T extends TextView> extends ComponentHandler{
	public TextStyleHandler(ModuleContext context) {
		super(context);
	}

	private Object getText(T view) {
		return TextStyles.getTextValue(view);
	}

	private Object getColor(T view) {
		return view.getCurrentTextColor();
	}

	private Object getPlaceholder(T view) {
		CharSequence hint = view.getHint();
		return hint != null ? hint.toString() : null;
	}

	/**
	 * Gravity.LEFT (0x03) and Gravity.RIGHT (0x05) both contain the CENTER_HORIZONTAL bit (0x01),
	 * so the full masks are tested first. CENTER (0x11) gives 0x01 against both and falls through
	 * to "center"; RIGHT gives 0x05 & 0x03 = 0x01, fails the left test and then matches right. A
	 * gravity with none of these bits reads as "left".
	 */
	private Object getTextAlign(T view) {
		int gravity = view.getGravity();
		String r;
		if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
			r = "left";
		} else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
			r = "right";
		} else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
			r = "center";
		} else {
			r = "left";
		}
		return r;
	}

	/**
	 * Integer.MAX_VALUE is what applyMaxLines sets for no limit, so it reads back as null, and
	 * writing that null clears the limit again.
	 */
	private Object getMaxLines(T view) {
		int maxLines = view.getMaxLines();
		return maxLines != Integer.MAX_VALUE ? maxLines : null;
	}

	/**
	 * Returns the line height the view measures, in pixels, not the value that was last set.
	 */
	private Object getLineHeight(T view) {
		return (float)view.getLineHeight();
	}

	/**
	 * Keeps the raw string under a view tag before rendering, so applyMarkupEnabled can render it
	 * again later; the markup flag is read from the view at this point. A null text leaves the
	 * view unchanged.
	 */
	public static void setText(TextView view, String text) {
		if (text != null) {
			view.setTag(R.anim.dialog_box_enter_anim, text);
			boolean allowMarkup = TextStyles.isFlagSet(view);
			TextStyles.setHtmlText(view, text, allowMarkup, false);
		}
	}

	/**
	 * Both "text" and "value" read the same displayed text.
	 */
	public Object readProperty(T view, String property) {
		switch (property) {
			case "text":
			case "value":
				return getText(view);
			case "placeholder":
				return getPlaceholder(view);
			case "color":
				return getColor(view);
			case "textAlign":
				return getTextAlign(view);
			case "maxLines":
				return getMaxLines(view);
			case "lineHeight":
				return getLineHeight(view);
			default:
				return super.get(view, property);
		}
	}

    protected void applyText(T view, AttributeMap style) {
		String text = style.optString("text");
        setText(view, text);
	}

	/**
	 * Left and right keep the vertical centring that StyledTextView sets; any other value leaves
	 * the gravity as it was.
	 */
	protected void applyTextAlign(T view, AttributeMap style) {
		String textAlign = style.optString("textAlign");
		switch (textAlign) {
			case "left":
				view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				break;
			case "right":
				view.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				break;
			case "center":
				view.setGravity(Gravity.CENTER);
				break;
		}
	}

	private void applyFontWeight(T view, AttributeMap style) {
		String fontWeight = style.optString("fontWeight");
		TextStyles.setFontWeight(view, fontWeight);
	}

	private void applyFontStyle(T view, AttributeMap style) {
		String fontStyle = style.optString("fontStyle");
		TextStyles.setFontStyle(view, fontStyle);
	}

	private void applyFontSize(T view, AttributeMap style) {
		CssValue r = CssParser.parseValue(style.optString("fontSize"));
		TextStyles.setFontSize(view, r);
	}

	/**
	 * A color that fails to parse falls back to the text color from the theme's textAppearance
	 * rather than keeping the previous color.
	 */
	private void applyColor(T view, AttributeMap style) {
		String color = style.optString("color");
		try {
			TextStyles.setTextColorKeepDisabled(view, ColorParser.parseColor(color));
		} catch (ColorParseException e) {
			e.printStackTrace();
			int defResId = ThemeUtils.getThemeResourceId(getContext(), android.R.attr.textAppearance, android.R.attr.textColor);
			ColorStateList defTextColor = getContext().getResources().getColorStateList(defResId);
			view.setTextColor(defTextColor);
		}
	}

	private void applyPlaceholder(T view, AttributeMap style) {
		String placeholder = style.optString("placeholder");
		view.setHint(placeholder);
	}

	private void applyMarkupEnabled(T view, AttributeMap style) {
		Boolean enabled = style.getBoolean("markupEnabled");
		// The flag is stored before isFlagSet is read, so the new setting decides how the stored
		// raw text is re-rendered, as markup or as plain text.
		view.setTag(R.anim.dialog_box_exit_anim, enabled);
		String text = (String) view.getTag(R.anim.dialog_box_enter_anim);
		boolean htmlMode = TextStyles.isFlagSet(view);
		// A missing or empty stored text skips the new render, so setting the flag before any text
		// only records it for setText to read later.
		if (text != null && text.length() > 0) {
			TextStyles.setHtmlText(view, text, htmlMode, false);
		}
	}

	/**
	 * Acts only when the key is present. A number caps the lines and ellipsizes the end, while a
	 * null value removes both the cap and the ellipsis.
	 */
	private void applyMaxLines(T view, AttributeMap style) {
		if (style.containsKey("maxLines")) {
			Integer maxLines = style.getInteger("maxLines");
			if (maxLines != null) {
				view.setMaxLines(maxLines);
				view.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				view.setMaxLines(Integer.MAX_VALUE);
				view.setEllipsize(null);
			}
		}
	}

    private void applyWhiteSpace(T v, AttributeMap style) {
        String whiteSpace = style.optString("whiteSpace");
        switch (whiteSpace) {
            case "normal":
                v.setSingleLine(false);
                break;
            case "nowrap":
                v.setSingleLine(true);
                break;
        }
    }

    private void applyTextOverflow(T v, AttributeMap style) {
        // Only ellipsis changes the view; clip and string leave any earlier ellipsize setting in
        // place.
        String value = style.optString("textOverflow");
        switch (value) {
            case "clip":
                break;
            case "ellipsis":
                v.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case "string":
                break;
        }
    }

    /**
     * setBreakStrategy exists only from API 23, so on older devices these values have no effect.
     */
    private void applyWordBreak(T v, AttributeMap style) {
        String value = style.optString("wordBreak");
        switch (value) {
            case "keep-all":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    v.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
                }
                break;
            case "break-all":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    v.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
                }
                break;
            case "normal":
                break;
        }
    }

    private void applyDirection(T v, AttributeMap style) {
        String value = style.optString("direction");
        switch (value) {
            case "rtl":
                v.setTextDirection(View.TEXT_DIRECTION_RTL);
                break;
            case "ltr":
                v.setTextDirection(View.TEXT_DIRECTION_LTR);
                break;
            case "inherit":
                v.setTextDirection(View.TEXT_DIRECTION_INHERIT);
                break;
        }
    }

    private void applyUnicodeBidi(T v, AttributeMap style) {

    }

    /**
     * A missing or null value makes the text not selectable instead of keeping the earlier
     * setting.
     */
    private void applySelectable(T v, AttributeMap style) {
        boolean selectable = false;
        Boolean value = style.getBoolean("selectable");
        if (value != null) {
            selectable = value;
        }
        v.setTextIsSelectable(selectable);
    }

    /**
     * Reads the text already in the view, so it indents only text that is set at this point. If
     * text is applied after this key, the new text replaces the spanned one and the indent is
     * lost.
     */
    @SuppressLint("NewApi")
    private void applyTextIndent(T textView, AttributeMap style) {
        String textIndent = style.optString("textIndent");
        CssValue cssValue = CssParser.parseValue(textIndent);
        // A dp value becomes pixels. Any unit other than dp or percent leaves the indent at 0, but
        // the text is still wrapped in a span.
        int pixel = 0;
        if (cssValue.floatValue() != 0) {
            if (cssValue.getUnit() == CssValue.UNIT_DP) {
                pixel = DimensionUtils.dpToPx(cssValue.floatValue());
            } else if (cssValue.getUnit() == CssValue.UNIT_PERCENT) {
                // A percent is a fraction of the view width, already in pixels and read now; before
                // layout getWidth() returns 0, giving no indent.
                pixel = (int) (textView.getWidth() * cssValue.floatValue());
            }
            CharSequence text = textView.getText();
            SpannableString spannableString = new SpannableString(text);
            // Standard(first, rest) indents only the first line of each paragraph, by pixel, and
            // the other lines by 0.
            LeadingMarginSpan.Standard firstLineIndent = new LeadingMarginSpan.Standard(pixel, 0);
            spannableString.setSpan(firstLineIndent, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * setLetterSpacing takes ems, so the dimension is divided by the text size in pixels: 8 at a
     * 32 px text size gives 0.25 em. Dividing an int by a float keeps the fraction.
     */
    private void applyLetterSpacing(T textView,AttributeMap style) {
        int letterSpacing = getDimension(style, "letterSpacing");
        float letterSpacingF = letterSpacing/(textView.getTextSize());
        textView.setLetterSpacing(letterSpacingF);
    }

    private void applyFontFamily(T textView,AttributeMap style) {
        String fontFamily = style.optString("fontFamily");
        TextStyles.setFontFamily(textView, fontFamily);
    }

    /**
     * smcp is the OpenType small-caps feature tag. setFontFeatureSettings exists only from API 21,
     * so older devices skip both values.
     */
    @SuppressLint("NewApi")
    private void applyFontVariant(T textView,AttributeMap style) {
        String fontVariant = style.optString("fontVariant");
        switch (fontVariant) {
            case "normal":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setFontFeatureSettings("normal");
                }
                break;
            case "small-caps":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setFontFeatureSettings("smcp");
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    private void applyTextShadow(T textView,AttributeMap style) {
        String textShadow = style.optString("textShadow");
        String[] styles = CssParser.splitValues(textShadow);
        // One value is ignored. Four values are dx, dy, radius, color; three are dx, dy and either
        // a color (hash or letters) or a radius; two are dx and dy. Radius defaults to 1 and color
        // to black.
        if (styles.length >= 2) {
            // A radius of 0 removes a TextView shadow layer, so the default of 1 keeps a shadow
            // drawn when no radius is given. For "2 3 4", three parts and a third part that is not
            // a color give dx 2, dy 3, radius 4 and black.
            int shadowRadius = 1, shadowDx = 0, shadowDy =0, shadowColor = Color.BLACK;
            if (styles.length > 3) {
                shadowDx = getValue(styles[0]);
                shadowDy = getValue(styles[1]);
                shadowRadius = getValue(styles[2]);
                shadowColor = ColorParser.parse(styles[3], Color.BLACK);
            } else if (styles.length > 2) {
                shadowDx = getValue(styles[0]);
                shadowDy = getValue(styles[1]);
                String shadowStyle = styles[2];
                if (StringChecks.isHashOrAlpha(shadowStyle)) {
                    shadowColor = ColorParser.parse(shadowStyle, Color.BLACK);
                } else {
                    shadowRadius = getValue(shadowStyle);
                }
            } else {
                shadowDx = getValue(styles[0]);
                shadowDy = getValue(styles[1]);
            }
            textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    /**
     * Only underline and line-through change the paint. Each sets the paint flags to that single
     * flag, which replaces the whole flag set including anti-aliasing, so anti-aliasing is turned
     * back on afterwards.
     */
    private void applyTextDecoration(T textView,AttributeMap style) {
        String textDecoration = style.optString("textDecoration");
        switch (textDecoration) {
            case "underline":
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
                break;
            case "line-through":
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
                break;
            case "overline":
                break;
        }
    }

    /**
     * Negative dimensions are skipped; 0 and above go to the compat setter unchanged.
     */
    @SuppressLint("NewApi")
    private void applyLineHeight(T textView,AttributeMap style) {
        int lineHeight = getDimension(style, "lineHeight");
        if (lineHeight >= 0) {
            TextStyles.setLineHeightCompat(textView, lineHeight);
        }
    }

    /**
     * Keys are applied in the map's iteration order. That order matters where one setter reads
     * what another wrote: textIndent reads the current text, and letterSpacing divides by the
     * current text size.
     */
    public void applyStyle(T v, AttributeMap style) {
        for (String it : style.keySet()) {
            applyProperty(it, style, v);
        }
    }

    /**
     * Names with no case here are ignored, so a misspelt key has no effect.
     */
    public void applyProperty(String name, AttributeMap wrapper, T v) {
        switch (name) {
            case "text":
                applyText(v, wrapper);
                break;
            case "textAlign":
                applyTextAlign(v, wrapper);
                break;
            case "fontWeight":
                applyFontWeight(v, wrapper);
                break;
            case "fontStyle":
                applyFontStyle(v, wrapper);
                break;
            case "fontSize":
                applyFontSize(v, wrapper);
                break;
            case "color":
                applyColor(v, wrapper);
                break;
            case "placeholder":
                applyPlaceholder(v, wrapper);
                break;
            case "markupEnabled":
                applyMarkupEnabled(v, wrapper);
                break;
            case "maxLines":
                applyMaxLines(v, wrapper);
                break;
            case "whiteSpace":
                applyWhiteSpace(v, wrapper);
                break;
            case "textOverflow":
                applyTextOverflow(v, wrapper);
                break;
            case "wordBreak":
                applyWordBreak(v, wrapper);
                break;
            case "direction":
                applyDirection(v, wrapper);
                break;
            case "unicodeBidi":
                applyUnicodeBidi(v, wrapper);
                break;
            case "selectable":
                applySelectable(v, wrapper);
                break;
            case "textIndent":
                applyTextIndent(v, wrapper);
                break;
            case "letterSpacing":
                applyLetterSpacing(v, wrapper);
                break;
            case "fontFamily":
                applyFontFamily(v, wrapper);
                break;
            case "fontVariant":
                applyFontVariant(v, wrapper);
                break;
            case "textShadow":
                applyTextShadow(v, wrapper);
                break;
            case "textDecoration":
                applyTextDecoration(v, wrapper);
                break;
            case "lineHeight":
                applyLineHeight(v, wrapper);
                break;

        }
    }

    /**
     * The cast to T erases to TextView, so a view that is not a TextView fails at once in both get
     * and set.
     */
    @Override
    public Object get(View view, String property) {
        return readProperty((T) view, property);
    }

    @Override
    public void set(View view, AttributeMap style) {
        applyStyle((T) view, style);
    }
}
