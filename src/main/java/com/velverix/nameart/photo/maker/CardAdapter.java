/*
 * Exposes a card collection's count, per-position CardView and base elevation.
 */
package com.velverix.nameart.photo.maker;

import android.support.v7.widget.CardView;

public interface CardAdapter
{
  static final int MAX_ELEVATION_FACTOR = 8;

  float getBaseElevation();

  CardView getCardViewAt(int position);

  int getCount();
}
