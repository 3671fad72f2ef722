/*
 * Checks how the utility and style parsers classify and convert strings: URL kinds, numeric and
 * colour-like checks, colour strings to ARGB ints, CSS values with units and lists, and loose
 * values to booleans. Each test calls static methods only, so no state is shared and the tests can
 * run in any order.
 */
package com.dorrobex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrobex.engine.style.ColorParseException;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueRulesTest {

    @Test
    public void urlKindsTellAssetsFilesAndWebApart() {
        assertTrue(UrlUtils.isAndroidAsset("file:///android_asset/index.json"));
        // An android_asset URL counts as an asset but not as a file URL, so the two kinds must not
        // overlap.
        assertFalse(UrlUtils.isFileUrl("file:///android_asset/index.json"));
        assertTrue(UrlUtils.isFileUrl("file:///sdcard/a.png"));
        // Scheme matching ignores case; "http:/" with a single slash is rejected, so more than the
        // scheme prefix is checked.
        assertTrue(UrlUtils.isHttpUrl("HTTPS://example.org"));
        assertFalse(UrlUtils.isHttp("http:/"));
        // Any scheme counts as a URL, a custom one included; a relative path and null do not.
        assertTrue(UrlUtils.isUrl("widget://page"));
        assertFalse(UrlUtils.isUrl("images/a.png"));
        assertFalse(UrlUtils.isUrl(null));
    }

    @Test
    public void numericAndColorChecksLookAtBothEnds() {
        assertTrue(StringChecks.isNumeric("12"));
        // A trailing unit makes the numeric check fail, and so does the empty string.
        assertFalse(StringChecks.isNumeric("12px"));
        assertFalse(StringChecks.isNumeric(""));
        // A leading hash, a functional form in any case and a bare word all pass; a number with a
        // unit does not.
        assertTrue(StringChecks.isHashOrAlpha("#fff"));
        assertTrue(StringChecks.isHashOrAlpha("RGB(1,2,3)"));
        assertTrue(StringChecks.isHashOrAlpha("red"));
        assertFalse(StringChecks.isHashOrAlpha("12px"));
    }

    @Test
    public void colourFormsAndABadColour() throws Exception {
        // Three hex digits expand with full alpha; with eight digits the alpha written last ends
        // up as the top byte, so "#11223380" gives 0x80112233.
        assertEquals(0xffff0000, ColorParser.parseColor("#f00"));
        assertEquals(0xff112233, ColorParser.parseColor("#112233"));
        assertEquals(0x80112233, ColorParser.parseColor("#11223380"));
        assertEquals(0xff0a0b0c, ColorParser.parseColor("rgb(10, 11, 12)"));
        // The alpha 0.5 × 255 = 127.5 comes out as 0x80 = 128.
        assertEquals(0x800a0b0c, ColorParser.parseColor("rgba(10,11,12,0.5)"));
        assertEquals(0xff0000ff, ColorParser.parseColor("Blue"));
        assertEquals(0, ColorParser.parseColor("transparent"));
        // The two-argument parse returns its fallback for an unknown name, while parseColor throws
        // on a two-digit hex.
        assertEquals(7, ColorParser.parse("nocolour", 7));
        try {
            ColorParser.parseColor("#12");
            fail();
        } catch (ColorParseException expected) {
        }
        assertNull(ThemeUtils.parseColor(null));
    }

    @Test
    public void cssValuesTheirUnitsAndLists() {
        // A px length is expected to carry the dp unit, and 50% becomes the fraction 0.5.
        assertEquals(CssValue.UNIT_DP, CssParser.parse("12px").getUnit());
        assertEquals(0.5f, CssParser.parse("50%").floatValue(), 0f);
        assertEquals(-12, CssParser.parse("none").intValue());
        // An unknown keyword gives null, while null passed to parseValue gives the default value.
        assertNull(CssParser.parse("wide"));
        assertEquals(CssValue.defaultValue(), CssParser.parseValue(null));
        assertEquals(3, CssParser.parseFlexShorthand("auto").getValues().length);
        // Splitting trims and breaks on runs of spaces but keeps the spaces inside parentheses
        // together.
        assertArrayEquals(new String[]{"1px", "rgba(0, 0, 0, .5)"}, CssParser.splitValues(" 1px  rgba(0, 0, 0, .5) "));
    }

    @Test
    public void booleanConverterAcceptsTrueStringsAndWholeNumbers() {
        // Strings pass only for "true" in any case; numbers pass when whole and nonzero, so 2
        // passes and 0.5 fails.
        assertTrue(BooleanConverter.toBoolean("TRUE"));
        assertFalse(BooleanConverter.toBoolean("yes"));
        assertTrue(BooleanConverter.toBoolean(2));
        assertFalse(BooleanConverter.toBoolean(0.5));
        assertFalse(BooleanConverter.toBoolean(null));
        assertEquals(true, BooleanConverter.toBoolean(Boolean.TRUE));
    }
}
