/*
 * Adds three round views behind its children and animates them without end: each grows from its
 * size to four times that size while fading from 0.6 to 0 over three seconds, then starts again.
 * The starts are spread evenly, so a new ring begins every second. Nothing stops the set, and each
 * call adds three more views, so calling the method twice doubles the rings.
 */
package seldevel.realmobilecallerlocation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Holds the centre image of TapActivity and draws circles behind it that grow and fade, over and
 * over, once startRippleAnimation() is called.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final int RIPPLE_DURATION = 3000;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        // 96 dp in pixels; at a density of 2.0 this is 192 pixels, and at scale 4 a ring reaches
        // 768 pixels across.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(getContext(), R.color.tl_2blue));
            View ripple = new View(getContext());
            ripple.setBackground(circle);
            // Starts invisible so that rings waiting for their delayed start do not show as solid
            // circles.
            ripple.setAlpha(0f);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT);
            // Index 0 puts each ring below the views already inside, so the centre image stays on
            // top.
            addView(ripple, 0, params);
            // With three rings and 3000 ms, i = 0, 1 and 2 give delays of 0, 1000 and 2000 ms;
            // multiplying before dividing keeps these exact in long arithmetic.
            long delay = (long) i * RIPPLE_DURATION / RIPPLE_COUNT;
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "ScaleX", 1f, 4f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "ScaleY", 1f, 4f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "Alpha", 0.6f, 0f), delay));
        }
        AnimatorSet set = new AnimatorSet();
        // The set passes its duration to every child animator, so each cycle of each ring lasts
        // 3000 ms.
        set.setDuration(RIPPLE_DURATION);
        set.playTogether(animators);
        set.start();
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, long delay) {
        // The start delay applies only before the first run; RESTART then repeats back to back, so
        // the one-second offsets between rings stay fixed.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        return animator;
    }
}
