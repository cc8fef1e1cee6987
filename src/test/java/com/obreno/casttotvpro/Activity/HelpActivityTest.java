/*
 * Walks the four-page help pager, which is driven by a one-second countdown shown on the skip
 * label. Reaching zero advances a page on the same tick, and any page change resets the count to
 * 10. On the last page the label turns to "End", and tapping it finishes the activity. Tapping
 * skip and previous moves the page by hand, and a swipe never changes it.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obreno.casttotvpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ads.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private HelpActivity help;
    private TextView skip;
    private TextView prev;

    @Before
    public void setUp() {
        AdConfig.reset();
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        skip = help.findViewById(R.id.tv_skip);
        prev = help.findViewById(R.id.tv_pre);
    }

    /**
     * Advances the main looper n seconds, one second per step.
     */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void assertPage(int page, String label, int prevVisibility) {
        assertEquals(page, help.viewPager.getCurrentItem());
        assertEquals(label, skip.getText().toString());
        assertEquals(prevVisibility, prev.getVisibility());
    }

    @Test
    public void countdownWalksFourPagesAndEndCloses() {
        assertEquals(4, help.viewPager.getAdapter().getCount());
        assertPage(0, "Skip(10)", View.GONE);
        seconds(1);
        assertPage(0, "Skip(9)", View.GONE);
        seconds(9);
        // Ten ticks take the count from 10 to 0 and move to page 1 on that same tick.
        assertPage(1, "Skip(0)", View.VISIBLE);
        seconds(1);
        assertPage(1, "Skip(9)", View.VISIBLE);
        seconds(19);
        // Each later page takes 10 ticks: page 2 at t=20 and page 3 at t=30, which is 11 + 19.
        assertPage(3, "Skip(0)", View.VISIBLE);
        seconds(1);
        // On the last page the next tick shows "End" instead of restarting the count, and later
        // ticks leave it there.
        assertPage(3, "End", View.VISIBLE);
        seconds(5);
        assertPage(3, "End", View.VISIBLE);
        skip.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void skipAndPreviousMoveByHandAndResetTheCount() {
        seconds(4);
        skip.performClick();
        // A manual skip resets the count to 10, whatever it had reached.
        assertPage(1, "Skip(10)", View.VISIBLE);
        seconds(1);
        assertPage(1, "Skip(9)", View.VISIBLE);
        prev.performClick();
        assertPage(0, "Skip(10)", View.GONE);
        for (int i = 0; i < 3; i++) skip.performClick();
        assertPage(3, "Skip(10)", View.VISIBLE);
        seconds(1);
        // On the last page even a fresh count of 10 shows "End" after one tick.
        assertPage(3, "End", View.VISIBLE);
        prev.performClick();
        // Going back from "End" restores a normal countdown on page 2.
        assertPage(2, "Skip(10)", View.VISIBLE);
        seconds(1);
        assertPage(2, "Skip(9)", View.VISIBLE);
        assertFalse(help.isFinishing());
    }

    @Test
    public void swipingDoesNotChangePage() {
        long t = SystemClock.uptimeMillis();
        // A 290 px leftward drag, which would page forward in a swipeable pager.
        help.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        help.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        help.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        AdConfig.idle();
        assertPage(0, "Skip(10)", View.GONE);
    }
}
