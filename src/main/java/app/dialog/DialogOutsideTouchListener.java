/*
 * Forwards touches that land outside a dialog's content area to the dialog's own touch handling.
 * The touched view must contain a view with id android.R.id.content, whose bounds, shifted by the
 * stored insets, define inside; touches there return false and continue to normal handling.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;

    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public DialogOutsideTouchListener(Dialog dialog, Rect dialogInsets) {
        this.dialog = dialog;
        this.insetLeft = dialogInsets.left;
        this.insetTop = dialogInsets.top;
        // Window touch slop in pixels for this context, read once at construction.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View dialogView = v.findViewById(android.R.id.content);
        // With insetLeft 24 and a content view at left 0 and width 300, x from 24 up to but not
        // including 324 counts as inside.
        final int insetLeft = this.insetLeft + dialogView.getLeft();
        final int insetRight = insetLeft + dialogView.getWidth();
        final int insetTop = this.insetTop + dialogView.getTop();
        final int insetBottom = insetTop + dialogView.getHeight();
        final RectF insets = new RectF(insetLeft, insetTop, insetRight, insetBottom);

        // Touches outside the content view are forwarded to the dialog.
        if (!insets.contains(event.getX(), event.getY())) {
            // MotionEvent.obtain makes a copy, so the action and location changes below leave the
            // caller's event untouched.
            MotionEvent cloned = MotionEvent.obtain(event);
            // A released touch is reported to the dialog as ACTION_OUTSIDE.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                cloned.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // On these versions the action is set to ACTION_DOWN whatever it was, replacing the
            // ACTION_OUTSIDE set just above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                cloned.setAction(MotionEvent.ACTION_DOWN);

                // Before API 28, deliver a down event just outside the window's touch slop.
                int touchSlop = this.touchSlop;
                // With a slop of 16 the copy is placed at (-17, -17), one pixel past the slop
                // margin.
                cloned.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            v.performClick();
            // The dialog's result becomes this listener's result, so the outside touch counts as
            // consumed only if the dialog handles it.
            return this.dialog.onTouchEvent(cloned);
        }

        return false;
    }
}
