package com.dorrobex.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.image.ImageLoader.LoadCallback;
import com.huozanhunlian.R;

/**
 * Load callback bound to one view; the tag set on the view lets a late result for an earlier
 * request be dropped when the view has since been reused for another URL.
 */
public class ViewImageTarget<T extends View> implements LoadCallback {

    private final T view;
    private final String tagValue;

    public ViewImageTarget(T view, String tagValue) {
        this.view = view;
        this.tagValue = tagValue;
        applyTag();
    }

    /**
     * A null tag value (a placeholder load) leaves the view's tag for the current source in place.
     */
    private void applyTag() {
        if (tagValue != null) {
            view.setTag(R.anim.slide_in_from_top, tagValue);
        }
    }

    /**
     * A missing tag on either side counts as a match, so results are applied when no tag was set.
     */
    private boolean isTagMatching() {
        Object viewTag = view.getTag(R.anim.slide_in_from_top);
        return viewTag == null || tagValue == null || tagValue.equals(viewTag);
    }

    @Override
    public void onSuccess(Drawable drawable) {
        if (isTagMatching()) {
            setResource(view, drawable);
        }
    }

    /**
     * Sets the View's image resource
     *
     * @param view     the target view
     * @param drawable the new Drawable
     */
    protected void setResource(T view, Drawable drawable) {
    }

    @Override
    public void onFailure(Drawable error) {
        if (isTagMatching()) {
            setPlaceholder(view, error);
        }
    }

    /**
     * Sets the View's placeholder
     *
     * @param view  the target view
     * @param error the drawable delivered when loading failed
     */
    protected void setPlaceholder(T view, Drawable error) {
    }
}
