package com.velverix.nameart.photo.maker;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * As the pager scrolls, raises the card coming into focus toward the adapter's base elevation
 * times MAX_ELEVATION_FACTOR (and, with scaling on, grows it), while the card leaving goes back to
 * the base.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_GAIN = 0.1f;
    private final CardAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling back, the card to the right of position is the one leaving focus.
        boolean goingLeft = mLastOffset > positionOffset;
        int leaving = goingLeft ? position + 1 : position;
        int coming = goingLeft ? position : position + 1;
        float progress = goingLeft ? 1 - positionOffset : positionOffset;
        mLastOffset = positionOffset;
        focus(leaving, 1 - progress);
        focus(coming, progress);
    }

    /** Lifts the card at position by focus, from 0 (base) to 1 (fully focused). */
    private void focus(int position, float focus) {
        if (position >= mAdapter.getCount()) {
            return;
        }
        CardView card = mAdapter.getCardViewAt(position);
        if (card == null) {
            return;
        }
        float base = mAdapter.getBaseElevation();
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * focus);
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE_GAIN * focus);
            card.setScaleY(1 + SCALE_GAIN * focus);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
