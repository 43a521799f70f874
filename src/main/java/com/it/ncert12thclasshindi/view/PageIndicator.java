package com.it.ncert12thclasshindi.view;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator of a ViewPager's pages. It listens to the pager itself and passes page changes on
 * to the listener set on it.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
