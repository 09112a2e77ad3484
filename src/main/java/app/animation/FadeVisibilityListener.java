/*
 * Animator listener that swaps which of two views is shown. It acts only when the animation starts
 * if fadeIn is true, and only when it ends if fadeIn is false.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeVisibilityListener extends AnimatorListenerAdapter {
    public final boolean fadeIn;
    public final View hidingView;
    public final View showingView;

    public FadeVisibilityListener(boolean fadeIn, View hidingView, View showingView) {
        this.fadeIn = fadeIn;
        this.hidingView = hidingView;
        this.showingView = showingView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Ending a fade-out hides the first view (INVISIBLE, 4) and shows the second at full alpha
        // (VISIBLE, 0).
        if (!this.fadeIn) {
            this.hidingView.setVisibility(4);
            this.showingView.setAlpha(1.0f);
            this.showingView.setVisibility(0);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Starting a fade-in reverses this: the first view becomes VISIBLE and the second
        // transparent and INVISIBLE.
        if (this.fadeIn) {
            this.hidingView.setVisibility(0);
            this.showingView.setAlpha(0.0f);
            this.showingView.setVisibility(4);
        }
    }
}
