package com.esri.arcgis.android.idt.EPA.HL.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer layout, holding the left menu and the right site menu.
 */
public class FixDrawerLayout extends DrawerLayout {

    public FixDrawerLayout(Context context) {
        super(context);
    }

    public FixDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
