/*
 * Paints page dots over a RecyclerView after its items are drawn. There is one dot per adapter
 * item, centred across the width near the bottom edge, and the first completely visible position
 * is dark; when that position is -1, no dot is dark.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a row of page dots over the bottom of a paging list (a ViewPager2): one circle per page,
 * the current page's filled dark, the others light.
 */
public class CircleItemDecoration extends RecyclerView.ItemDecoration {

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final float radius = 4 * density;
    private final float gap = 12 * density;
    private final float bottomMargin = 16 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // Without an adapter or a LinearLayoutManager there is no count or position to show, and
        // the cast below would fail, so nothing is drawn.
        if (parent.getAdapter() == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = parent.getAdapter().getItemCount();
        int current = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // For the row width, 3 items with radius 4dp and gap 12dp give 3×8 + 2×12 = 48dp. x then
        // starts at the first dot's centre, (parent width − 48dp)/2 + 4dp, and each step adds 8 +
        // 12 = 20dp.
        float width = count * 2 * radius + (count - 1) * gap;
        float x = (parent.getWidth() - width) / 2 + radius;
        float y = parent.getHeight() - bottomMargin - radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xCC, 0xCC, 0xCC));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
