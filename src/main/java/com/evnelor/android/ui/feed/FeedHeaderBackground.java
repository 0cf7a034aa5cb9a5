/*
 * An ImageView whose height follows its width and its bitmap's aspect ratio, so a bitmap header
 * shows undistorted at full width; any other drawable uses normal ImageView measuring.
 */
package com.evnelor.android.ui.feed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FeedHeaderBackground extends ImageView {

  public FeedHeaderBackground(Context context) {
    this(context, null);
  }

  public FeedHeaderBackground(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FeedHeaderBackground(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Null and non-bitmap drawables have no bitmap dimensions to derive a ratio from.
    if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    BitmapDrawable bd = (BitmapDrawable)getDrawable();
    int width = MeasureSpec.getSize(widthMeasureSpec);
    float aspectRatio = (float)bd.getBitmap().getWidth() / (float)bd.getBitmap().getHeight();
    // Example: width 1080 with a 1600x900 bitmap gives ratio 1.777… and height (int)(1080/1.777…)
    // = 607.
    int height = (int)(width / aspectRatio);
    // OR-ing EXACTLY with the size forms an exact height spec, as makeMeasureSpec would for sizes
    // in range.
    super.onMeasure(widthMeasureSpec, MeasureSpec.EXACTLY | height);
  }

}
