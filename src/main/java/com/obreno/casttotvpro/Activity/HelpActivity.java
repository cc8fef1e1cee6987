/*
 * Runs a four-page help walkthrough whose pages change only through the Skip and Prev buttons or a
 * ten-second auto-advance timer, because touch swipes are swallowed. The two click listeners and
 * the timer loop share secondsLeft, the pager position and the Skip label, and each resets
 * secondsLeft to 10 after a move so the new page gets a fresh count. Reaching the last page (index
 * 3) turns Skip into "End": the next Skip tap finishes the activity. The timer loop also stops
 * there until Prev leaves that page and restarts it.
 */
package com.obreno.casttotvpro.Activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreno.casttotvpro.Fragment.FirstScreen;
import com.obreno.casttotvpro.Fragment.ForthScreen;
import com.obreno.casttotvpro.Fragment.SecondScreen;
import com.obreno.casttotvpro.Fragment.ThirdScreen;
import com.obreno.casttotvpro.R;

import adapters.HelpPagerAdapter;

import ads.NativeAdManager;

public class HelpActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public HelpPagerAdapter pagerAdapter;
    public TextView skipButton;
    public TextView prevButton;

    /**
     * Seconds shown in the Skip label as "Skip(n)"; the tick loop lowers it and advances the page
     * when it reaches 0.
     */
    public int secondsLeft = 10;
    /** Runs the countdown ticks; onDestroy drops a pending one. */
    public final Handler countdownHandler = new Handler();


    @Override
    public void onBackPressed() {
        // Back closes the walkthrough at once instead of stepping to the previous page; onDestroy
        // then drops any pending tick.
        finish();
    }


    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#010103"));
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.skipButton = (TextView) findViewById(R.id.tv_skip);
        this.prevButton = (TextView) findViewById(R.id.tv_pre);
        this.pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        // Four pages with empty tab titles; the two lists are parallel, so each add to fragments
        // needs a matching add to titles. The checks against index 3 throughout this class assume
        // exactly four pages.
        this.pagerAdapter.fragments.add(new FirstScreen());
        this.pagerAdapter.titles.add("");
        this.pagerAdapter.fragments.add(new SecondScreen());
        this.pagerAdapter.titles.add("");
        this.pagerAdapter.fragments.add(new ThirdScreen());
        this.pagerAdapter.titles.add("");
        this.pagerAdapter.fragments.add(new ForthScreen());
        this.pagerAdapter.titles.add("");
        this.viewPager.setAdapter(this.pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(this.viewPager);
        // Returning true consumes every touch, so the pager cannot be swiped; the tab indicator
        // still follows position changes made in code.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        NativeAdManager.showBannerAd(this, (FrameLayout) this.findViewById(R.id.framSmall),(RelativeLayout) this.findViewById(R.id.rlBanner));

        this.skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On the last page, a first tap only relabels Skip to "End" without moving; a
                // second tap matches here and finishes.
                if (HelpActivity.this.skipButton.getText().toString().equals("End")) {
                    HelpActivity.this.finish();
                    return;
                }
                if (HelpActivity.this.viewPager.getCurrentItem() == 3) {
                    HelpActivity.this.skipButton.setText("End");
                    return;
                } else {
                    HelpActivity.this.viewPager.setCurrentItem(HelpActivity.this.viewPager.getCurrentItem() + 1);
                }
                if (HelpActivity.this.viewPager.getCurrentItem() == 0) {
                    HelpActivity.this.prevButton.setVisibility(View.GONE);
                } else {
                    HelpActivity.this.prevButton.setVisibility(View.VISIBLE);
                }
                // Skip does not restart the timer; the running loop just reads this reset value,
                // so the new page gets about ten seconds from here.
                HelpActivity.this.secondsLeft = 10;
                HelpActivity.this.skipButton.setText(new StringBuilder("Skip(").append(HelpActivity.this.secondsLeft).append(")").toString());
            }
        });
        if (this.viewPager.getCurrentItem() == 0) {
            this.prevButton.setVisibility(View.GONE);
        } else {
            this.prevButton.setVisibility(View.VISIBLE);
        }
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (HelpActivity.this.viewPager.getCurrentItem() == 0) {
                    HelpActivity.this.prevButton.setVisibility(View.GONE);
                } else {
                    // On the last page the tick loop has already stopped, so it is restarted
                    // before stepping back; the label reset below also clears "End".
                    if (HelpActivity.this.viewPager.getCurrentItem() == 3) {
                        HelpActivity.this.startCountdown();
                    }
                    HelpActivity.this.viewPager.setCurrentItem(HelpActivity.this.viewPager.getCurrentItem() - 1);
                    if (HelpActivity.this.viewPager.getCurrentItem() == 0) {
                        HelpActivity.this.prevButton.setVisibility(View.GONE);
                    } else {
                        HelpActivity.this.prevButton.setVisibility(View.VISIBLE);
                    }
                }
                HelpActivity.this.secondsLeft = 10;
                HelpActivity.this.skipButton.setText(new StringBuilder("Skip(").append(HelpActivity.this.secondsLeft).append(")").toString());
            }
        });
        // Starts the first tick loop; it runs until the last page is reached or onDestroy clears
        // the handler.
        startCountdown();
    }

    /**
     * Each tick lowers secondsLeft and reschedules itself one second later. Starting from 10, a
     * page advances after ten ticks, about 10 seconds. A tick still pending is dropped first, so
     * only one loop runs. The handler posts to the main thread, where the activity was created.
     */
    public void startCountdown() {
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.postDelayed(new Runnable() {
            public void run() {
                HelpActivity activity = HelpActivity.this;
                activity.secondsLeft = activity.secondsLeft - 1;
                // The count is written before the page check, so on the last page "Skip(n)" is at
                // once replaced by "End".
                HelpActivity.this.skipButton.setText(new StringBuilder("Skip(").append(HelpActivity.this.secondsLeft).append(")").toString());
                // Example: Skip moves to page 3 with secondsLeft 10; the next tick sets 9, sees
                // index 3, shows "End" and does not reschedule, which ends the loop.
                if (HelpActivity.this.viewPager.getCurrentItem() == 3) {
                    HelpActivity.this.skipButton.setText("End");
                } else {
                    if (HelpActivity.this.secondsLeft == 0) {
                        HelpActivity.this.viewPager.setCurrentItem(HelpActivity.this.viewPager.getCurrentItem() + 1);
                        if (HelpActivity.this.viewPager.getCurrentItem() == 0) {
                            HelpActivity.this.prevButton.setVisibility(View.GONE);
                        } else {
                            HelpActivity.this.prevButton.setVisibility(View.VISIBLE);
                        }
                        // Reset after the advance so the new page counts down from 10 again.
                        HelpActivity.this.secondsLeft = 10;
                    }
                    HelpActivity.this.startCountdown();
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // Clears pending ticks so none runs against the views of a destroyed activity, and the
        // queued runnable no longer keeps the activity reachable.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
