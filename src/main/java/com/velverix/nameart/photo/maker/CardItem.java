package com.velverix.nameart.photo.maker;

/**
 * Holds one drawable resource id; the name says text but FrameActivity stores drawable ids here.
 */
public class CardItem
{
  private Integer mTextResource;

  public CardItem(Integer text)
  {
    this.mTextResource = text;
  }

  public Integer getText()
  {
    return this.mTextResource;
  }
}
