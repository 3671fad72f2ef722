/*
 * A color-matrix filter whose equality and hash come from the 20 matrix values taken at
 * construction, so filters built from equal matrices compare equal and can share hash-based
 * collections.
 */
package com.dorrobex.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.util.Arrays;

public class ColorMatrixFilter extends ColorMatrixColorFilter {
    private final float[] matrixValues;

    public ColorMatrixFilter(ColorMatrix matrix) {
        super(matrix);
        matrixValues = matrix.getArray();
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if(object == this) {
            return result;
        } else if(object.getClass() != ColorMatrixFilter.class) {
            return false;
        } else {
            return Arrays.equals(matrixValues, ((ColorMatrixFilter)object).matrixValues);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same array that equals compares, keeping the two consistent.
        return Arrays.hashCode(matrixValues);
    }
}
