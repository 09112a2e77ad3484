/*
 * Callback that receives a finished flip's type and the animation instance.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.animation;

public interface FlipHorizontalAnimationListener {
    public void animaitonFinish(FlipHorizontalAnimationType animationType, FlipHorizontalAnimation animation);
}
