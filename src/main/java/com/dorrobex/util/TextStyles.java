/*
 * Applies CSS-like text styling to TextViews: typeface, weight, style, family, size, line height,
 * colors and HTML content. Family names are matched against a fixed list of Android family names,
 * falling back to sans-serif. HTML goes through Html.fromHtml with a tag handler that turns del
 * and ins into strikethrough and underline spans: an opening tag leaves a zero-length mark, and
 * the closing tag replaces it with a span from the mark to the current end. Two view tags decide
 * whether getTextValue returns a stored object instead of the text.
 */
package com.dorrobex.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.ui.style.value.FontSize;
import com.huozanhunlian.R;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class TextStyles {

	/**
	 * Family names that resolveFontFamily accepts; List.contains uses equals, so matching is exact
	 * and case-sensitive.
	 */
	static final List<String> fontFamilies = new ArrayList<String>();

	static {
		fontFamilies.add("casual");
		fontFamilies.add("cursive");
		fontFamilies.add("serif");
		fontFamilies.add("monospace");
		fontFamilies.add("sans");
		fontFamilies.add("sans-serif");
		fontFamilies.add("sans-serif-condensed");
		fontFamilies.add("sans-serif-smallcaps");
		fontFamilies.add("sans-serif-monospace");
		fontFamilies.add("serif-monospace");
	}

	/**
	 * Bold and italic together give BOLD_ITALIC, and neither gives NORMAL (0).
	 */
	private static int getStyleFlags(FontSize fontStyle) {
		int style = 0;
		if (fontStyle.isBold()) {
			style |= Typeface.BOLD;
		}
		if (fontStyle.isItalic()) {
			style |= Typeface.ITALIC;
		}
		return style;
	}

	/**
	 * Returns the last span of the type over the whole text, or null when there is none;
	 * replaceSpan treats it as the open tag's mark.
	 */
	private static Object lastSpan(Spanned text, Class kind) {
		Object[] objs = text.getSpans(0, text.length(), kind);

		return objs.length > 0 ? objs[objs.length - 1] : null;
	}

	/**
	 * Returns the first parsed family that appears in fontFamilies, so parsed families Arial then
	 * serif give serif; no match, or null from the parser, gives sans-serif.
	 */
	private static String resolveFontFamily(String fontFamily) {
		String[] families = CssParser.parseFontFamilies(fontFamily);
		if (families != null) {
			for (String family : families) {
				if (fontFamilies.contains(family)) {
					return family;
				}
			}
		}
		return "sans-serif";
	}

	/**
	 * Sets black 16sp text and leaves the typeface as it is.
	 */
	public static void resetAppearance(TextView view) {
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	/**
	 * Before Android P the difference from the font's own line height is added as extra spacing, so
	 * lineHeight 30 over 24 adds 6.
	 */
	public static void setLineHeightCompat(TextView view, int lineHeight) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			view.setLineHeight(lineHeight);
		} else {
			int systemLineHeight = view.getLineHeight();
			// Equal heights skip the call; otherwise, with current height 28 holding extra 4 and
			// target 30, the extra becomes 30 - (28 - 4) = 6 with multiplier 1.
			if (lineHeight != systemLineHeight) {
				// The current line height already holds the extra spacing set before.
				view.setLineSpacing(lineHeight - (systemLineHeight - Math.round(view.getLineSpacingExtra())), 1);
			}
		}
	}

	/**
	 * A null style restores the default typeface at 16sp; otherwise bold and italic flags build a
	 * sans-serif typeface, and a present size is applied in sp, truncated to an int.
	 */
	public static void setTextStyle(TextView view, FontSize fontStyle) {
		if (fontStyle == null) {
			view.setTypeface(Typeface.DEFAULT);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else {
			int style = getStyleFlags(fontStyle);
			String family = getDefaultFamily(fontStyle);
			Typeface tf = Typeface.create(family, style);
			view.setTypeface(tf);
			if (fontStyle.getSize() != null) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontStyle.getSize().intValue());
			}
		}
	}

	/**
	 * Null means the 16sp default; any other value is read as sp.
	 */
	public static void setFontSize(TextView view, CssValue value) {
		if (value == null) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.floatValue());
		}
	}

	/**
	 * A value with digits at both ends, such as "700", is a numeric weight applied only on Android
	 * P and later, and older versions leave the typeface unchanged; "bold" sets bold, and anything
	 * else resets to the default typeface, dropping italic too.
	 */
	public static void setFontWeight(TextView view, String value) {
		if (StringChecks.isNumeric(value)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				Typeface orig = view.getTypeface();
				int style = 0;
				if (orig != null) {
					style = orig.getStyle();
				}
				// The weight-based create takes italic separately, so the current italic flag is
				// carried over; a null typeface counts as upright.
				boolean italic = style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC;
				view.setTypeface(Typeface.create(orig, Integer.parseInt(value), italic));
			}
		} else if ("bold".equals(value)) {
			view.setTypeface(null, Typeface.BOLD);
		} else {
			view.setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * With HTML off the content is set as plain text; with cascade on, link movement is installed
	 * so links in the parsed result respond to taps.
	 */
	public static void setHtmlText(TextView view, String content, boolean enableHtml, boolean cascade) {
		CharSequence text = content;
		if (enableHtml) {
			if (cascade) {
				enableLinkMovement(view);
			}
			text = Html.fromHtml(content, null, new DelInsTagHandler());
		}
		view.setText(text);
	}

	/**
	 * When the flag tag is set, returns the object stored under the other tag; otherwise the text
	 * as a String, or "" when the text is null.
	 */
	public static <T extends TextView> Object getTextValue(T spView) {
		CharSequence text = spView.getText();
		return isFlagSet(spView) ? spView.getTag(R.anim.dialog_box_enter_anim) : text != null ? text.toString() : "";
	}

	/**
	 * Ignores its argument, so every FontSize maps to sans-serif.
	 */
	private static String getDefaultFamily(FontSize fontStyle) {
		return "sans-serif";
	}

	/**
	 * Keeps whatever color the current list shows when disabled and uses the new color for every
	 * other state; with no current list the color applies to all states.
	 */
	public static void setTextColorKeepDisabled(TextView view, int color) {
		ColorStateList oldColor = view.getTextColors();
		if (oldColor != null) {
			int[] disabledState = new int[] {-android.R.attr.state_enabled};
			int grayed = oldColor.getColorForState(disabledState, oldColor.getDefaultColor());
			// The disabled entry comes first because the first matching state set wins, and the
			// empty set matches any state.
			ColorStateList newColors = new ColorStateList(new int[][]{disabledState, new int[]{}}, new int[]{grayed, color});
			view.setTextColor(newColors);
		} else {
			view.setTextColor(ColorStateList.valueOf(color));
		}
	}

	/**
	 * Only "italic" sets italic; any other value resets to the default typeface, which also drops
	 * bold.
	 */
	public static void setFontStyle(TextView view, String value) {
		if ("italic".equals(value)) {
			view.setTypeface(null, Typeface.ITALIC);
		} else {
			view.setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * A zero-length SPAN_MARK_MARK span at the end records where the opening tag was seen, and
	 * text appended later goes after it.
	 */
	private static void appendSpan(Editable text, Object span) {
		text.setSpan(span, text.length(), text.length(), Spanned.SPAN_MARK_MARK);
	}

	/**
	 * Swaps the family while keeping the current bold and italic style, or NORMAL when the view
	 * has no typeface.
	 */
	public static void setFontFamily(TextView view, String fontFamily) {
		String toset = resolveFontFamily(fontFamily);
		Typeface current = view.getTypeface();
		Typeface newtf = Typeface.create(toset, Typeface.NORMAL);
		view.setTypeface(newtf, current != null ? current.getStyle() : Typeface.NORMAL);
	}

	/**
	 * True only when the tag holds Boolean true; a missing tag counts as false.
	 */
	public static <T extends TextView> boolean isFlagSet(T spView) {
		Boolean flag = (Boolean) spView.getTag(R.anim.dialog_box_exit_anim);
		return flag != null && flag;
	}

	/**
	 * Converts the opening mark into a ranged span from the mark to the current end, removing the
	 * mark either way.
	 */
	private static void replaceSpan(Editable text, Object span) {
		Object last = lastSpan(text, span.getClass());
		int pos = text.getSpanStart(last);
		text.removeSpan(last);
		int len = text.length();
		// A start equal to the end means no text lay between the tags, so no span is added.
		if (pos != len)
			text.setSpan(span, pos, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * An existing movement method is kept.
	 */
	private static void enableLinkMovement(TextView view) {
		if (view.getMovementMethod() == null) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Html.fromHtml passes tags it does not handle itself to handleTag, once at the opening and
	 * once at the closing tag.
	 */
	private static class DelInsTagHandler implements Html.TagHandler {

		private void applyTag(String tag, String tagname, boolean handleOpening, Editable output, Object span) {
			if (tagname.equalsIgnoreCase(tag)) {
				if (handleOpening) {
					appendSpan(output, span);
				} else {
					replaceSpan(output, span);
				}
			}
		}

		@Override
		public void handleTag(boolean handleOpening, String tag, Editable output, XMLReader xmlReader) {
			// Fresh spans are built for both names on every call, but only the one whose name
			// matches, compared case-insensitively, is applied.
			applyTag("del", tag, handleOpening, output, new StrikethroughSpan());
			applyTag("ins", tag, handleOpening, output, new UnderlineSpan());
		}

	}

}
