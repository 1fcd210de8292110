package com.velverix.nameart.photo.maker;

/**
 * Holds one card's drawable resource id.
 */
public class CardItem
{
  private Integer mImageResource;

  public CardItem(Integer imageResource)
  {
    this.mImageResource = imageResource;
  }

  public Integer getImageResource()
  {
    return this.mImageResource;
  }
}
