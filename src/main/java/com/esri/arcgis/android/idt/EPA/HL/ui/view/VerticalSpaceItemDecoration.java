/*
 * RecyclerView decoration that adds the given pixel height above and below every item, so two
 * neighbouring items end up twice that height apart.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only top and bottom are set; left and right are left unchanged.
        outRect.bottom = verticalSpaceHeight;
        outRect.top = verticalSpaceHeight;
    }

}
