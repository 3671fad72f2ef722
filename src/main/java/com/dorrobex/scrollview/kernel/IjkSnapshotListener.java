/*
 * Callback handed the result of a kernel's takeSnapshot, which may be null.
 */
package com.dorrobex.scrollview.kernel;

import android.graphics.Bitmap;

public interface IjkSnapshotListener {

    void getBitmap(Bitmap bitmap);
}
