package com.it.ncert12thclasshindi.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth transformer: a page leaving to the left slides away, and the next one rises from behind,
 * fading in and growing from minScale to full size.
 */
public class ViewDepth implements ViewPager.PageTransformer {
    private final float minScale;

    public ViewDepth(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // Cancels the pager's own slide, so the page stays in place behind the current one.
            page.setTranslationX(page.getWidth() * -position);
            float scale = minScale + (1 - minScale) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
