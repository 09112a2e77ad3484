/*
 * GridView that, after setExpanded(true), measures itself tall enough for all its rows and fixes
 * its layout height to that size; otherwise it measures like a plain GridView.
 */
package com.esri.arcgis.android.idt.EPA.HL.view.airphotos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{

    public boolean expanded = false;

    public ExpandableHeightGridView(Context context)
    {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs,
                                    int defStyle)
    {
        super(context, attrs, defStyle);
    }
    /**
     * Takes effect at the next measure pass; no new layout is requested here.
     */
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (expanded)
        {
            // Calculate entire height by providing the largest valid size
            // as an upper bound, then fix the layout height to the result.
            int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the result in the layout params makes the parent pass this exact height in
            // later measure passes; getLayoutParams is null until the view has a parent.
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
