/*
 * Reads an optional "rect" JSON object from a module call, turns each of its values into an int
 * and builds RelativeLayout.LayoutParams from them. The parsed values are stored in public static
 * fields, so getRlpByCache only rebuilds the params from the last getRlpByContext call; before any
 * such call the fields are all 0. All callers share that one cache.
 */
package com.dorrobex.baiduface.zhaofei;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class RectUtils {
    /**
     * Cached results of the last getRlpByContext call, which overwrites all eight together.
     */
    public static int bm;
    public static int h;
    public static int lm;
    public static int rm;
    public static int tm;
    public static int w;
    public static int x;
    public static int y;

    public static RelativeLayout.LayoutParams getRlpByContext(UZModuleContext moduleContext) {
        String sh;
        String sx = null;
        String sy = null;
        String sw = null;
        String stm = null;
        String slm = null;
        String srm = null;
        String sbm = null;
        // Without "rect", every string stays null, so x, y and the margins come from null input
        // and only w and h get "auto".
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect != null) {
            sx = rect.optString("x");
            if (TextUtils.isEmpty(sx)) {
                sx = "0";
            }
            sy = rect.optString("y");
            if (TextUtils.isEmpty(sy)) {
                sy = "0";
            }
            sw = rect.optString("w");
            if (TextUtils.isEmpty(sw)) {
                sw = "auto";
            }
            sh = rect.optString("h");
            if (TextUtils.isEmpty(sh)) {
                sh = "auto";
            }
            stm = rect.optString("marginTop");
            if (TextUtils.isEmpty(stm)) {
                stm = "0";
            }
            slm = rect.optString("marginLeft");
            if (TextUtils.isEmpty(slm)) {
                slm = "0";
            }
            srm = rect.optString("marginRight");
            if (TextUtils.isEmpty(srm)) {
                srm = "0";
            }
            sbm = rect.optString("marginBottom");
            if (TextUtils.isEmpty(sbm)) {
                sbm = "0";
            }
        } else {
            // sh has no initializer, so this branch must assign it before the "auto" check below
            // reads it.
            sh = null;
        }
        if (TextUtils.isEmpty(sw)) {
            sw = "auto";
        }
        if (TextUtils.isEmpty(sh)) {
            sh = "auto";
        }
        // Each value is first parsed with UZUtility.parseCssPixel; the checks below handle a
        // result of 0.
        x = UZUtility.parseCssPixel(sx);
        y = UZUtility.parseCssPixel(sy);
        w = UZUtility.parseCssPixel(sw);
        h = UZUtility.parseCssPixel(sh);
        tm = UZUtility.parseCssPixel(stm);
        lm = UZUtility.parseCssPixel(slm);
        rm = UZUtility.parseCssPixel(srm);
        bm = UZUtility.parseCssPixel(sbm);
        // A 0 result from a non-empty string is retried as a float and truncated, so a plain
        // number such as "12.7" gives 12.
        if (x == 0 && !TextUtils.isEmpty(sx)) {
            x = parseStringInt(sx);
        }
        if (y == 0 && !TextUtils.isEmpty(sy)) {
            y = parseStringInt(sy);
        }
        if (w == 0 && !TextUtils.isEmpty(sw)) {
            w = parseStringInt(sw);
        }
        if (h == 0 && !TextUtils.isEmpty(sh)) {
            h = parseStringInt(sh);
        }
        if (tm == 0 && !TextUtils.isEmpty(stm)) {
            tm = parseStringInt(stm);
        }
        if (lm == 0 && !TextUtils.isEmpty(slm)) {
            lm = parseStringInt(slm);
        }
        if (rm == 0 && !TextUtils.isEmpty(srm)) {
            rm = parseStringInt(srm);
        }
        if (bm == 0 && !TextUtils.isEmpty(sbm)) {
            bm = parseStringInt(sbm);
        }
        // Left and top margins are position plus margin, e.g. x=10 and marginLeft=5 give
        // leftMargin 15; right and bottom take only their margins.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.rightMargin = 0;
        rlp.rightMargin += rm;
        rlp.bottomMargin = 0;
        rlp.bottomMargin += bm;
        rlp.leftMargin = x;
        rlp.topMargin = y;
        rlp.leftMargin += lm;
        rlp.topMargin += tm;
        return rlp;
    }

    /**
     * Repeats the layout step of getRlpByContext from the cached fields and reads no new input.
     */
    public static RelativeLayout.LayoutParams getRlpByCache() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.rightMargin = 0;
        rlp.rightMargin += rm;
        rlp.bottomMargin = 0;
        rlp.bottomMargin += bm;
        rlp.leftMargin = x;
        rlp.topMargin = y;
        rlp.leftMargin += lm;
        rlp.topMargin += tm;
        return rlp;
    }

    /**
     * Truncates toward zero, so "-3.9" gives -3; any input that fails to parse, null included,
     * gives 0.
     */
    private static int parseStringInt(String in) {
        int i = 0;
        try {
            float temp = Float.parseFloat(in);
            i = (int) temp;
        } catch (Exception e) {
        }
        return i;
    }
}
