package com.dorrobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueRulesTest {

    @Test
    public void urlKindsTellAssetsFilesAndWebApart() {
        assertTrue(UrlUtils.isAndroidAsset("file:///android_asset/index.json"));
        assertFalse(UrlUtils.isFileUrl("file:///android_asset/index.json"));
        assertTrue(UrlUtils.isFileUrl("file:///sdcard/a.png"));
        assertTrue(UrlUtils.isHttpUrl("HTTPS://example.org"));
        assertFalse(UrlUtils.isHttp("http:/"));
        assertTrue(UrlUtils.isUrl("widget://page"));
        assertFalse(UrlUtils.isUrl("images/a.png"));
        assertFalse(UrlUtils.isUrl(null));
    }

    @Test
    public void numericAndColorChecksLookAtBothEnds() {
        assertTrue(StringChecks.isNumeric("12"));
        assertFalse(StringChecks.isNumeric("12px"));
        assertFalse(StringChecks.isNumeric(""));
        assertTrue(StringChecks.isHashOrAlpha("#fff"));
        assertTrue(StringChecks.isHashOrAlpha("RGB(1,2,3)"));
        assertTrue(StringChecks.isHashOrAlpha("red"));
        assertFalse(StringChecks.isHashOrAlpha("12px"));
    }

    @Test
    public void booleanConverterAcceptsTrueStringsAndWholeNumbers() {
        assertTrue(BooleanConverter.toBoolean("TRUE"));
        assertFalse(BooleanConverter.toBoolean("yes"));
        assertTrue(BooleanConverter.toBoolean(2));
        assertFalse(BooleanConverter.toBoolean(0.5));
        assertFalse(BooleanConverter.toBoolean(null));
        assertEquals(true, BooleanConverter.toBoolean(Boolean.TRUE));
    }
}
