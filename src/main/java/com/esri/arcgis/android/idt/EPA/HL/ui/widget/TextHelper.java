package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

/**
 * String building shared by list adapters.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** A builder holding text followed by suffix, ready for more appends, e.g. "A" and "(" give "A(". */
    public static StringBuilder prefix(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }
}
