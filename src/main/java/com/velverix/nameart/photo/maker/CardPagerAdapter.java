/*
 * Feeds a ViewPager with one inflated card per added item. Each live card is recorded in a list
 * that runs parallel to the items, so getCardViewAt(i) returns the card for page i, or null while
 * that page is not instantiated. Items must be added before the pager builds pages, because each
 * add reserves the matching slot. The base elevation is read from the first inflated card and
 * shared through getBaseElevation.
 */
package com.velverix.nameart.photo.maker;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One CardView page per CardItem, showing the item's drawable; keeps the live cards so that
 * ShadowTransformer can raise and scale them.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private final List<CardItem> mData = new ArrayList<>();
    /**
     * This list always has the same length as mData. A null entry marks a page the pager has not
     * instantiated yet or has already destroyed.
     */
    private final List<CardView> mViews = new ArrayList<>();
    private final Context mContext;
    private float mBaseElevation;

    public CardPagerAdapter(Context context) {
        mContext = context;
    }

    public void addCardItem(CardItem item) {
        mData.add(item);
        mViews.add(null);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardView cardView = (CardView) LayoutInflater.from(mContext).inflate(R.layout.card_item, container, false);
        ((ImageView) cardView.findViewById(R.id.card_image)).setImageResource(mData.get(position).getImageResource());
        // Zero means the base is not read yet, so the layout elevation of the first inflated card
        // becomes the base for every card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // This reserves room for the highest elevation ShadowTransformer may set, which is the
        // base times MAX_ELEVATION_FACTOR, before the card is shown.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        container.addView(cardView);
        mViews.set(position, cardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot lets ShadowTransformer's focus skip cards that are off screen.
        mViews.set(position, null);
    }
}
