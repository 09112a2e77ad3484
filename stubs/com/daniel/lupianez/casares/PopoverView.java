// Stand-in for PopoverView (com.daniel.lupianez.casares), a library no Maven registry serves: a view
// laid over a RelativeLayout that shows an inflated content view of a given size next to a given
// rectangle, and goes away when touched outside that content.
package com.daniel.lupianez.casares;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PopoverView extends RelativeLayout implements View.OnTouchListener {

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    private final View contentView;
    private Point contentSize = new Point(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private PopoverViewDelegate delegate;

    public PopoverView(Context context, int layoutId) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(layoutId, this, false);
        setOnTouchListener(this);
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = new Point(size);
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Adds this view over the whole group and places the content below originRect (above it when
     * it does not fit below), centred on it and kept inside the group. The stand-in draws no
     * arrow and does not animate.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect originRect, int arrowDirections, boolean animated) {
        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        int[] origin = new int[2];
        group.getLocationOnScreen(origin);
        LayoutParams params = new LayoutParams(contentSize.x, contentSize.y);
        int width = Math.max(contentSize.x, 0);
        int height = Math.max(contentSize.y, 0);
        params.leftMargin = Math.max(0, Math.min(originRect.centerX() - origin[0] - width / 2, group.getWidth() - width));
        params.topMargin = originRect.bottom - origin[1];
        if (params.topMargin + height > group.getHeight()) {
            params.topMargin = Math.max(0, originRect.top - origin[1] - height);
        }
        addView(contentView, params);
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches on the content reach the content; a touch anywhere else dismisses the popover.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() instanceof ViewGroup) {
            if (delegate != null) {
                delegate.popoverViewWillDismiss(this);
            }
            ((ViewGroup) getParent()).removeView(this);
            if (delegate != null) {
                delegate.popoverViewDidDismiss(this);
            }
        }
        return true;
    }
}
