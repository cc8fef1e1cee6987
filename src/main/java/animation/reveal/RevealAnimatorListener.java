package animation.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** Builds the reveal cache when the animation starts and releases it when it ends. */
public class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget delegate;

    public RevealAnimatorListener(CircularRevealWidget delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // onAnimationEnd also runs after a cancel, so the cache built at start is released however
        // the animation stops.
        delegate.destroyCircularRevealCache();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        delegate.buildCircularRevealCache();
    }
}
