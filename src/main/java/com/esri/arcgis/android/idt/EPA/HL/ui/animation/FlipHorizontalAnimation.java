/*
 * Plays a two-stage horizontal 3D flip between two views inside a container. The first stage turns
 * the container through the caller's angles. When it ends, DisplayNextView posts a SwapViews task,
 * which hides one view, shows the other and turns the container back to 0 from 90 (NEXT) or from
 * -90 (BACK). When that second turn ends, DisplayFinishView passes the flip type and this instance
 * to the registered listener. Each stage lasts 300 ms.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FlipHorizontalAnimation {
    /**
     * When null the flip still runs, but its end is not reported.
     */
    private FlipHorizontalAnimationListener onFlipHorizontalAnimationListener;

    /**
     * Not read here; a caller can attach data and read it back from the instance the listener
     * receives.
     */
    public Object userData;
    private View firstView;
    private View twoView;
    private View containerView;

    public FlipHorizontalAnimation(View firstView, View twoView, View containerView) {
        this.firstView = firstView;
        this.twoView = twoView;
        this.containerView = containerView;
    }

    public void setOnFlipHorizontalAnimationListener(FlipHorizontalAnimationListener onFlipHorizontalAnimationListener) {
        this.onFlipHorizontalAnimationListener = onFlipHorizontalAnimationListener;
    }

    /**
     * The angles drive only the first stage. For NEXT, passing 0 and 90 leaves the container
     * edge-on at the swap, which is the angle the second stage starts from.
     */
    public void startAnimation(FlipHorizontalAnimationType flipType, float fromDegrees, float toDegrees) {
        applyRotation(flipType, fromDegrees, toDegrees);
    }

    /**
     * The pivot is the container's current center: a 400x800 container turns around (200, 400),
     * and one of zero size turns around its top-left corner.
     */
    private void applyRotation(FlipHorizontalAnimationType flipType, float fromDegrees, float toDegrees) {
        // Find the center of the container
        final float centerX = containerView.getWidth() / 2.0f;
        final float centerY = containerView.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3d rotation = new Rotate3d(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        // When this stage ends, the listener starts the second one; without it the container would
        // stay at toDegrees and the views would never swap.
        rotation.setAnimationListener(new DisplayNextView(flipType, firstView, twoView, containerView));

        containerView.startAnimation(rotation);
    }

    public class SwapViews implements Runnable {
        private final FlipHorizontalAnimationType tag;
        private View firstView;
        private View twoView;
        private View containerView;

        public SwapViews(FlipHorizontalAnimationType flipType, View firstView, View twoView, View containerView) {
            this.tag = flipType;
            this.firstView = firstView;
            this.twoView = twoView;
            this.containerView = containerView;
        }

        @Override
        public void run() {
            // NEXT reveals twoView and BACK reveals firstView; a null type matches neither, so no
            // swap happens and the listener is never called.
            if (this.tag == FlipHorizontalAnimationType.NEXT) {
                showViewOf(FlipHorizontalAnimation.this, tag, twoView, firstView, 90, containerView);
            } else if (this.tag == FlipHorizontalAnimationType.BACK) {
                showViewOf(FlipHorizontalAnimation.this, tag, firstView, twoView, -90, containerView);
            }
        }
    }

    public class DisplayNextView implements Animation.AnimationListener {
        private final FlipHorizontalAnimationType tag;
        private View firstView;
        private View twoView;
        private View containerView;

        public DisplayNextView(FlipHorizontalAnimationType flipType, View firstView, View twoView, View containerView) {
            this.tag = flipType;
            this.firstView = firstView;
            this.twoView = twoView;
            this.containerView = containerView;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting runs the swap after this end callback returns rather than inside it.
            containerView.post(new SwapViews(tag, firstView, twoView, containerView));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    public static void showViewOf(FlipHorizontalAnimation instance, FlipHorizontalAnimationType flipType, View showView, View hideView, int fromDegrees, View containerView) {
        instance.showView(flipType, showView, hideView, fromDegrees, 0, containerView);
    }

    private void showView(FlipHorizontalAnimationType flipType, View showView, View hideView, int fromDegrees, int toDegrees, View containerView) {
        float centerX = showView.getWidth() / 2.0f;
        float centerY = showView.getHeight() / 2.0f;

        // Measure the view when it has no size yet
        if ((centerX == 0) || (centerY == 0)) {
            // A view that has not been laid out reports 0 on a side, so its measured size is used
            // instead; a 200x100 view gives a pivot of (100, 50).
            showView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            centerX = showView.getMeasuredWidth() / 2.0f;
            centerY = showView.getMeasuredHeight() / 2.0f;
        }

        // Swapping before the rotation starts means the new view is already visible as the
        // container turns back from edge-on.
        hideView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);

        // Create a new 3D rotation with the supplied parameter
        // The animation listener reports the end of the flip
        final Rotate3d rotation = new Rotate3d(fromDegrees, toDegrees, centerX, centerY, 310.0f, false);
        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new DisplayFinishView(flipType));

        // The turn is applied to the container, though its pivot comes from the revealed view's
        // size.
        containerView.startAnimation(rotation);
    }

    public class DisplayFinishView implements Animation.AnimationListener {
        private final FlipHorizontalAnimationType tag;

        public DisplayFinishView(FlipHorizontalAnimationType flipType) {
            this.tag = flipType;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (onFlipHorizontalAnimationListener != null) {
                onFlipHorizontalAnimationListener.animaitonFinish(tag, FlipHorizontalAnimation.this);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
