package com.pes.androidmaterialcolorpickerdialog;

import androidx.annotation.ColorInt;

/**
 * Replacement for the colour picker library (not served here): told the colour chosen with OK.
 */
public interface ColorPickerCallback {
    void onColorChosen(@ColorInt int color);
}
