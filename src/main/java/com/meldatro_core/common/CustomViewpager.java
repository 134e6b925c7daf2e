/*
 * Moves the pager forward with one Runnable that reposts itself on the view's handler. setDuration
 * sets the interval and starts the loop, onAttachedToWindow restarts it, and onDetachedFromWindow
 * stops it.
 */
package com.meldatro_core.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page by itself, every duration seconds, back to the first
 * after the last.
 */
public class CustomViewpager extends ViewPager {

    private long mIntervalMillis;
    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps around: with 3 pages, item 2 goes to (2 + 1) % 3 = 0. With 0 or 1 page
                // nothing moves, but the loop keeps posting.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, mIntervalMillis);
        }
    };

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing, unreadable or non-positive duration leaves the pages still.
     */
    public void setDuration(String seconds) {
        // Removing first keeps at most one pending advance, so calling this twice does not double
        // the speed.
        removeCallbacks(mAdvance);
        mIntervalMillis = 0;
        if (!TextUtils.isEmpty(seconds) && TextUtils.isDigitsOnly(seconds.trim())) {
            // isDigitsOnly rejects "-3" and "1.5". "5" becomes 5000 ms, while "0" gives 0 and
            // stops the loop.
            mIntervalMillis = Long.parseLong(seconds.trim()) * 1000;
        }
        if (mIntervalMillis > 0) {
            postDelayed(mAdvance, mIntervalMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mAdvance);
        if (mIntervalMillis > 0) {
            postDelayed(mAdvance, mIntervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }
}
