/*
 * Creates divs and text elements on an EnginePage with inline styles, lays the page out, and
 * checks view geometry, backgrounds, visibility, transforms and style-sheet matching. Sizes,
 * margins, padding and flex rules are verified through positions after page.layout(). Backgrounds
 * are checked by drawing the drawable that ViewBackgrounds returns into a small bitmap and reading
 * pixels. Some checks reapply a style with page.set and look at how the new value combines with
 * earlier ones. Style elements created before other elements supply class, id and tag rules.
 */
package com.dorrobex.layout.style.flex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.EnginePage;
import com.dorrobex.layout.css.support.ViewBackgrounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The style keys of any view, as a page script sets them, through StyleApplier's chain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleLayerTest {

    private final EnginePage page = new EnginePage();

    /** The page's one root in the body, a column of the given size. */
    private View root(String style) throws Exception {
        return page.create("root", "div", "{\"style\": \"" + style + "\"}", "body");
    }

    @Test
    public void sizeMarginPaddingAndPercentSizes() throws Exception {
        root("width: 320px; height: 480px");
        // The box is 200 by 100 with 10 of padding, placed 20 from the left and 5 from the top by
        // its margin.
        View box = page.create("box", "div", "{\"style\": \"width: 200px; height: 100px; padding: 10px; margin: 5px 0 0 20px\"}", "root");
        // Half of the box's 200 minus 2 times 10 of padding is 90, and the child starts at the
        // padding's 10, 10.
        View half = page.create("half", "div", "{\"style\": \"width: 50%; height: 20px\"}", "box");
        // A percent margin resolves to the same value on each pair of opposite sides, and a zero
        // height stays zero.
        View flat = page.create("flat", "div", "{\"style\": \"width: 100px; height: 0px; margin: 10%\"}", "root");
        page.layout();
        assertEquals(0, flat.getHeight());
        android.view.ViewGroup.MarginLayoutParams margins = (android.view.ViewGroup.MarginLayoutParams) flat.getLayoutParams();
        assertEquals(margins.leftMargin, margins.rightMargin);
        assertEquals(margins.topMargin, margins.bottomMargin);
        assertEquals(200, box.getWidth());
        assertEquals(100, box.getHeight());
        assertEquals(20, box.getLeft());
        assertEquals(5, box.getTop());
        assertEquals(10, half.getLeft());
        assertEquals(10, half.getTop());
        assertEquals(90, half.getWidth());
    }

    @Test
    public void flexRowJustifyAlignGrowOrderAndPosition() throws Exception {
        root("width: 320px");
        page.create("row", "div", "{\"style\": \"flex-direction: row; justify-content: center; align-items: center; width: 300px; height: 100px\"}", "root");
        // Order 2 puts a after b. The two 50-wide items take 100 of 300, so centering starts them
        // at 100: b at 100, a at 150. a is 20 tall in a 100-tall row, so its top is 40.
        View a = page.create("a", "div", "{\"style\": \"width: 50px; height: 20px; order: 2\"}", "row");
        View b = page.create("b", "div", "{\"style\": \"width: 50px; height: 40px; order: 1\"}", "row");
        // Being absolute, this item sits at its left and top offsets and takes no part in
        // centering.
        View pinned = page.create("p", "div", "{\"style\": \"position: absolute; left: 7px; top: 9px; width: 10px; height: 10px\"}", "row");
        page.layout();
        assertEquals(150, a.getLeft());
        assertEquals(100, b.getLeft());
        assertEquals(40, a.getTop());
        assertEquals(7, pinned.getLeft());
        assertEquals(9, pinned.getTop());

        // flex-grow 1 gives a the 200 left over, making it 250 wide, and with no free space left b
        // moves to 0.
        page.set("a", "{\"style\": \"flex-grow: 1\"}");
        page.layout();
        assertEquals(250, a.getWidth());
        assertEquals(0, b.getLeft());
    }

    @Test
    public void flexWrapShrinkAndBasis() throws Exception {
        root("width: 320px");
        // Three 150-wide items in 300: the third wraps to a second line at left 0, 10 below the
        // first.
        page.create("row", "div", "{\"style\": \"flex-direction: row; flex-wrap: wrap; width: 300px\"}", "root");
        View a = page.create("a", "div", "{\"style\": \"width: 150px; height: 10px\"}", "row");
        page.create("b", "div", "{\"style\": \"width: 150px; height: 10px\"}", "row");
        View c = page.create("c", "div", "{\"style\": \"width: 150px; height: 10px\"}", "row");
        // The flex-flow shorthand with wrap means two 200-wide items cannot share 300, so the
        // second wraps 10 lower.
        page.create("flow", "div", "{\"style\": \"flex-flow: wrap row; width: 300px\"}", "root");
        View first = page.create("f1", "div", "{\"style\": \"width: 200px; height: 10px\"}", "flow");
        View second = page.create("f2", "div", "{\"style\": \"width: 200px; height: 10px\"}", "flow");
        page.create("line", "div", "{\"style\": \"flex-direction: row; width: 300px\"}", "root");
        // In this 300-wide row, keep refuses to shrink and stays 200, so give shrinks below 200.
        // half's fractional basis is only checked to give it some width.
        View half = page.create("half", "div", "{\"style\": \"flex-basis: 0.5; height: 10px\"}", "line");
        View keep = page.create("keep", "div", "{\"style\": \"width: 200px; flex-shrink: 0; height: 10px\"}", "line");
        View give = page.create("give", "div", "{\"style\": \"width: 200px; height: 10px\"}", "line");
        page.layout();
        assertEquals(10, c.getTop() - a.getTop());
        assertEquals(0, c.getLeft());
        assertEquals(200, keep.getWidth());
        assertTrue(give.getWidth() < 200);
        assertTrue(half.getWidth() > 0);
        assertEquals(10, second.getTop() - first.getTop());
    }

    @Test
    public void backgroundColourGradientAndBorders() throws Exception {
        View box = page.create("box", "div", "{\"style\": \"background-color: #ff0000; border: 2px solid #0000ff; border-radius: 4px\"}", "body");
        page.layout();
        // A colour, border and radius come back as a LayerDrawable.
        assertTrue(ViewBackgrounds.getBackground(box, false) instanceof LayerDrawable);
        // The 2-pixel border is added to the padding.
        assertEquals(2, box.getPaddingLeft());
        // A border radius clips the view to its outline.
        assertTrue(box.getClipToOutline());
        page.set("box", "{\"style\": \"border: 2px solid #0000ff\"}");
        // A border alone still pads by 2; with padding 5 the total is 7.
        assertEquals(2, box.getPaddingLeft());
        page.set("box", "{\"style\": \"padding: 5px; border: 2px solid #0000ff\"}");
        assertEquals(7, box.getPaddingLeft());
        // A RoundCornerDrawable fills the middle of its bounds with its colour.
        com.dorrobex.drawable.RoundCornerDrawable green = new com.dorrobex.drawable.RoundCornerDrawable(0xff00ff00);
        green.setBounds(0, 0, 10, 10);
        android.graphics.Bitmap filled = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
        green.draw(new android.graphics.Canvas(filled));
        assertEquals(0xff00ff00, filled.getPixel(5, 5));
        page.set("box", "{\"style\": \"background-image: linear-gradient(to right, #ff0000, #00ff00)\"}");
        page.layout();
        LayerDrawable layers = (LayerDrawable) ViewBackgrounds.getBackground(box, false);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
        layers.setBounds(0, 0, 10, 10);
        layers.draw(new android.graphics.Canvas(bitmap));
        // Only the left pixel being non-transparent is checked.
        assertTrue(bitmap.getPixel(1, 5) != 0);
    }

    @Test
    public void cornerRadiiFromTwoToFourValuesAndABadRadiusLeavesTheRestOfTheStyle() throws Exception {
        // With two radii, top-left and bottom-right take 20 and top-right and bottom-left take 0.
        // So in the 40-pixel box, the first and third corner pixels are empty and the other two
        // are red.
        View box = page.create("box", "div", "{\"style\": \"width: 40px; height: 40px; background-color: #ff0000; border-radius: 20px 0; opacity: 0.5\"}", "body");
        // The unreadable radius abc is skipped, and opacity in the same style still applies.
        View bad = page.create("bad", "div", "{\"style\": \"border-radius: abc; opacity: 0.5\"}", null);
        assertEquals(0.5f, box.getAlpha(), 0.001f);
        assertEquals(0.5f, bad.getAlpha(), 0.001f);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        LayerDrawable layers = (LayerDrawable) ViewBackgrounds.getBackground(box, false);
        layers.setBounds(0, 0, 40, 40);
        layers.draw(new android.graphics.Canvas(drawn));
        assertEquals(0, drawn.getPixel(1, 1));
        assertEquals(0xffff0000, drawn.getPixel(38, 1));
        assertEquals(0, drawn.getPixel(38, 38));
        assertEquals(0xffff0000, drawn.getPixel(1, 38));
    }

    @Test
    public void aDialogsAndAPopupsContentTakesTheirStyle() throws Exception {
        for (String type : new String[]{"dialog", "popup"}) {
            // The style goes to the content view. Each one is destroyed before the next type is
            // created.
            View content = page.create(type, type, "{\"style\": \"width: 200px; padding: 10px\"}", null);
            assertEquals(200, content.getLayoutParams().width);
            assertEquals(10, content.getPaddingLeft());
            page.manager.destroyObject(type);
        }
    }

    @Test
    public void aBackgroundImageUrlLoadsThroughTheFetcher() throws Exception {
        java.io.File file = java.io.File.createTempFile("background", ".png");
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 4 by 4 red tile is repeated over a 20 by 20 box.
        View box = page.create("box", "div", "{\"style\": \"width: 20px; height: 20px; background-repeat: repeat; background-image: url(file://" + file.getAbsolutePath() + ")\"}", "body");
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        // Polls up to 100 times, fetching the background each round since it may be null at first.
        for (int i = 0; i < 100 && drawn.getPixel(2, 2) == 0; i++) {
            Thread.sleep(10);
            page.idle(10);
            LayerDrawable layers = (LayerDrawable) ViewBackgrounds.getBackground(box, false);
            if (layers != null) {
                layers.setBounds(0, 0, 20, 20);
                layers.draw(new android.graphics.Canvas(drawn));
            }
        }
        assertEquals(0xffff0000, drawn.getPixel(2, 2));
        // (10, 10) lies outside the first tile, so red there comes from repeating.
        assertEquals(0xffff0000, drawn.getPixel(10, 10));
        // An empty position and a blank size must not break the background. With no-repeat only
        // the first tile at the top-left is drawn, so (10, 10) stays transparent.
        page.set("box", "{\"backgroundPosition\": \"\", \"backgroundSize\": \" \", \"backgroundRepeat\": \"no-repeat\"}");
        drawn.eraseColor(0);
        ViewBackgrounds.getBackground(box, false).draw(new android.graphics.Canvas(drawn));
        assertEquals(0xffff0000, drawn.getPixel(2, 2));
        assertEquals(0, drawn.getPixel(10, 10));
    }

    @Test
    public void zIndexRaisesAnAbsoluteItem() throws Exception {
        View box = page.create("box", "div", "{\"style\": \"position: absolute; z-index: 3\"}", "body");
        // z-index on an absolute item sets the view's Z.
        assertEquals(3f, box.getZ(), 0.001f);
    }

    @Test
    public void opacityVisibilityDisplayHiddenAndTransform() throws Exception {
        // Each transform function maps to its own view property.
        View box = page.create("box", "div", "{\"style\": \"opacity: 0.5; transform: translateX(10px) rotate(45deg) scale(2)\"}", "body");
        assertEquals(0.5f, box.getAlpha(), 0.001f);
        assertEquals(10f, box.getTranslationX(), 0.001f);
        assertEquals(45f, box.getRotation(), 0.001f);
        assertEquals(2f, box.getScaleX(), 0.001f);
        // hidden and visibility hidden both give INVISIBLE, which keeps layout space. display none
        // gives GONE, and display flex restores VISIBLE.
        page.set("box", "{\"hidden\": true}");
        assertEquals(View.INVISIBLE, box.getVisibility());
        page.set("box", "{\"hidden\": false}");
        assertEquals(View.VISIBLE, box.getVisibility());
        page.set("box", "{\"style\": \"visibility: hidden\"}");
        assertEquals(View.INVISIBLE, box.getVisibility());
        page.set("box", "{\"style\": \"display: none\"}");
        assertEquals(View.GONE, box.getVisibility());
        page.set("box", "{\"style\": \"display: flex\"}");
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test
    public void aStyleElementsRulesApplyByClassIdAndTag() throws Exception {
        // The sheet is created first, so its rules apply as the text elements are created.
        page.create("sheet", "style", "{\"textContent\": \".big { font-size: 30px } #warn { color: #ff0000 } text { color: #00ff00 }\"}", null);
        root("width: 320px");
        TextView classed = page.create("t1", "text", "{\"text\": \"a\", \"class\": \"big\"}", "root");
        TextView byId = page.create("t2", "text", "{\"text\": \"b\", \"id\": \"warn\"}", "root");
        // The tag selector matches the tagName attribute.
        TextView byTag = page.create("t3", "text", "{\"text\": \"c\", \"tagName\": \"text\"}", "root");
        assertEquals(30f, classed.getTextSize(), 0.01f);
        assertEquals(0xffff0000, byId.getCurrentTextColor());
        assertEquals(0xff00ff00, byTag.getCurrentTextColor());
        page.create("sheet2", "style", "{\"textContent\": \".Aa { opacity: 0.5 }\"}", null);
        page.create("sheet3", "style", "{\"textContent\": \".BB { opacity: 0.5 }\"}", null);
        // tapmode names a class here, and its rule applies at creation, before any tap.
        View tapped = page.create("d1", "div", "{\"tapmode\": \"Aa\"}", "root");
        // Aa and BB have equal String hash codes, yet both elements still get the 0.5 opacity of
        // their rules.
        View collided = page.create("d2", "div", "{\"class\": \"BB\"}", "root");
        assertEquals(0.5f, tapped.getAlpha(), 0.001f);
        assertEquals(0.5f, collided.getAlpha(), 0.001f);
    }
}
