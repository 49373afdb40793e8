/*
 * A ViewPager that reports a page as selected as soon as a user drag carries it past the halfway
 * mark. It keeps its own currentPosition; onTouchEvent marks movement as user driven and
 * setCurrentItem(int) clears that mark, so moves made through that method do not notify the
 * listener.
 */
package com.torlanix.ui.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPager extends ViewPager {
    private PageSelectedListener listener;
    private boolean userScrolling = false;
    private int currentPosition = 0;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        userScrolling = false;
        currentPosition = item;
        super.setCurrentItem(item);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page counts as selected once a user drag passes the halfway point
        int hitPosition = position;
        // With currentPosition 2: position 2 at offset 0.6 gives 3; position 1 at offset 0.4 gives
        // 1, but at 0.5 it stays 2; a larger position keeps 2.
        if (hitPosition == currentPosition) {
            if (positionOffset > 0.5) hitPosition += 1;
        } else if (hitPosition < currentPosition) {
            if (positionOffset >= 0.5) hitPosition = currentPosition;
        } else {
            hitPosition = currentPosition;
        }
        // Outside a user drag currentPosition is left unchanged.
        if (userScrolling) {
            if (hitPosition != currentPosition && listener != null) {
                listener.onPageSelected(hitPosition);
            }
            currentPosition = hitPosition;
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        userScrolling = true;
        return super.onTouchEvent(ev);
    }

    public void setHomeViewPagerListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }
}
