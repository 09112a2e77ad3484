/*
 * ListView whose rows can be reordered by dragging the view with id drag_handle. On ACTION_DOWN
 * over a handle, onInterceptTouchEvent snapshots the row, swaps it in the adapter for
 * placeholderItem and floats the snapshot in a WindowManager overlay. onTouchEvent then moves the
 * overlay and walks the placeholder to the row under the finger. On up or cancel it puts the
 * dragged item in the placeholder's slot. onDraw nudges the list while the finger is above or
 * below it. All of these share the position and drag fields, so they rely on a drag being started
 * by the intercept step.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class DragListView extends ListView {

    public ImageView dragView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public int dragOffsetY;
    public int rawOffsetY;
    /**
     * Last raw y of the finger relative to the list, with no clamping. Zero means no auto-scroll.
     */
    public int autoScrollOffset = 0;
    public IDragAdapter dragAdapter;
    public int downPosition;
    public int lastPosition;
    public int targetPosition;
    public ViewGroup dragParent;
    public Object dragItem;
    // Item shown in place of the dragged row while dragging
    public Object placeholderItem = null;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Worked example: with y = -20 the first child's top moves from 0 to 3, which reveals
        // earlier rows, while with y >= height it moves by -3. For 0 < y < height nothing happens.
        // The inner != 0 test is already guaranteed, so the first branch applies to negative
        // values.
        if (autoScrollOffset != 0) {
            int offset;
            if (autoScrollOffset != 0 && autoScrollOffset <= 0) {
                offset = 3;
            } else if (autoScrollOffset < getHeight()) {
                return;
            } else {
                offset = -3;
            }
            setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop() + offset);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only adapters that implement IDragAdapter enable dragging. Touch handling reads
        // dragAdapter without a null check.
        if (getAdapter() instanceof IDragAdapter) {
            dragAdapter = (IDragAdapter) getAdapter();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lists with one row or fewer are never dragged.
        if (event.getAction() == MotionEvent.ACTION_DOWN && dragAdapter.getCount() > 1) {
            int downX = (int) event.getX();
            int downY = (int) event.getY();
            downPosition = pointToPosition(downX, downY);
            if (downPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(event);
            }
            lastPosition = downPosition;
            targetPosition = downPosition;
            dragItem = dragAdapter.getItem(downPosition);
            // Child views are indexed from the first visible row, so adapter position 7 with first
            // visible 5 is child 2.
            dragParent = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());
            // Worked example: row top 100, finger at list y 130 and list at screen y 200 give
            // dragOffsetY 30 and rawOffsetY 200. The overlay y below is then 130 - 30 + 200 = 300,
            // which is the row's top on screen.
            dragOffsetY = downY - dragParent.getTop();
            rawOffsetY = (int) (event.getRawY() - downY);
            View dragHandler = dragParent.findViewById(R.id.drag_handle);
            if (dragHandler != null) {
                int handlerLeft = dragHandler.getLeft();
                int handlerRight = dragHandler.getRight();
                // Only the x coordinate is checked against the handle's left and right edges, with
                // strict bounds. A press anywhere else leaves the touch to the children.
                if (downX > handlerLeft && downX < handlerRight) {
                    dragParent.setDrawingCacheEnabled(true);
                    // The bitmap is copied before the adapter changes, so the snapshot keeps the
                    // row's look after it is swapped for the placeholder.
                    Bitmap bitmap = Bitmap.createBitmap(dragParent.getDrawingCache());
                    dragAdapter.remove(dragItem);
                    dragAdapter.insert(placeholderItem, downPosition);
                    // Clears an overlay left by an earlier drag before making a new one.
                    if (dragView != null) {
                        windowManager.removeView(dragView);
                        dragView = null;
                        dragParent.setBackgroundColor(Color.TRANSPARENT);
                    }
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.x = 0;
                    layoutParams.y = downY - dragOffsetY + rawOffsetY;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    layoutParams.format = PixelFormat.TRANSLUCENT;
                    layoutParams.windowAnimations = 0;

                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(bitmap);
                    windowManager = (WindowManager) getContext().getSystemService("window");
                    windowManager.addView(imageView, layoutParams);
                    dragView = imageView;
                    // Intercepting sends the rest of the gesture to onTouchEvent.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (dragView != null && downPosition != INVALID_POSITION) {
            if (action == MotionEvent.ACTION_MOVE) {
                int y2 = (int) event.getY();
                // The unclamped value goes to onDraw so it can tell when the finger is outside the
                // list. y2 is clamped only for hit testing.
                autoScrollOffset = y2;
                int y22 = (int) event.getRawY();
                if (y2 < 0) {
                    y2 = 0;
                } else if (y2 > getHeight()) {
                    y2 = getHeight();
                }
                postInvalidate();
                if (dragView != null) {
                    layoutParams.alpha = 0.8f;
                    // Subtracting dragOffsetY keeps the finger on the same point of the floating
                    // row.
                    layoutParams.y = y22 - dragOffsetY;
                    windowManager.updateViewLayout(dragView, layoutParams);
                }
                int position = pointToPosition(0, y2);
                if (position != INVALID_POSITION) {

                    targetPosition = position;

                    int lastPosition = this.lastPosition;
                    // Worked example: in [A,P,C,D] with the placeholder P at 1 and the finger on
                    // 2, removing P and C and inserting C at 1 and P at 2 gives [A,C,P,D]. This is
                    // a swap, so jumping from 1 to 3 instead gives [A,D,C,P].
                    if (position > lastPosition) {
                        Object item = dragAdapter.getItem(position);
                        dragAdapter.remove(dragAdapter.getItem(lastPosition));
                        dragAdapter.remove(item);
                        dragAdapter.insert(item, lastPosition);
                        dragAdapter.insert(placeholderItem, position);
                        this.lastPosition = targetPosition;
                    } else if (position < lastPosition) {
                        Object item = dragAdapter.getItem(position);
                        dragAdapter.remove(dragAdapter.getItem(lastPosition));
                        dragAdapter.remove(item);
                        dragAdapter.insert(placeholderItem, position);
                        dragAdapter.insert(item, lastPosition);
                        this.lastPosition = targetPosition;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                windowManager.removeView(dragView);
                dragView = null;
                dragParent.setBackgroundColor(Color.TRANSPARENT);
                int position2 = targetPosition;
                // The item at targetPosition is the placeholder, which is replaced by the dragged
                // item. Resetting autoScrollOffset stops onDraw's nudging.
                Object itm = dragAdapter.getItem(position2);
                dragAdapter.remove(itm);
                dragAdapter.insert(dragItem, position2);
                autoScrollOffset = 0;
                dragParent.destroyDrawingCache();
            }
            // While a drag is active every event is consumed, so the list does not scroll itself.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
