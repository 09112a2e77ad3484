/*
 * Direction of a flip: NEXT reveals the second view, BACK the first.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.animation;

public enum FlipHorizontalAnimationType {
    NEXT,
    BACK
}
