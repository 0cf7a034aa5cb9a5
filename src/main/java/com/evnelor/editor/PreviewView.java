/*
 * Hosts a video TextureView, a still-image preview layered above it and a small centered play
 * icon, and places all three in onLayout. With a non-negative desired aspect ratio, the texture
 * gets a rect of that ratio that fills the view and spills past two opposite edges, centered.
 * Otherwise the texture simply fills the view. fitVideoToView separately rescales the texture's
 * content through its transform matrix, to a size the stored VideoSize computes. The preview image
 * is shown by setPreview or setShadowFrame and hidden by hidePreview, and hidePlayButton hides it
 * as well.
 */
package com.evnelor.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnelor.android.R;
import unnamed.VideoSize;
import unnamed.ViewAnimations;
import unnamed.ViewDecorations;

public class PreviewView extends ViewGroup {
  /**
   * Reused by every onLayout pass to hold the rect in which the texture, the preview and the play
   * icon are placed.
   */
  private final Rect bounds = new Rect();
  private final TextureView texture;
  private final ImageView previewImage;
  private final ImageView playIcon;
  /**
   * Starts at 0x0 with ratio 1.0 until setVideoSize replaces it; fitVideoToView reads it.
   */
  private VideoSize videoSize = new VideoSize(0, 0, 1.0f);
  /**
   * A negative value, the default, makes onLayout fill the whole view; zero or more selects the
   * cropped display rect.
   */
  private float desiredAspectRatio = -1;

  public PreviewView(Context context) {
    this(context, null);
  }

  public PreviewView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    texture = new TextureView(context);
    previewImage = new ImageView(context);
    previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

    playIcon = new ImageView(context);
    playIcon.setImageResource(R.drawable.vector_drawable_ic_play_white);

    // Children are added in drawing order, so the preview image sits over the texture and the play
    // icon sits over both.
    addView(texture);
    addView(previewImage);
    addView(playIcon);
    playIcon.setVisibility(GONE);

    float playRoundPadding = getResources().getDimension(R.dimen.segment_spacing);
    ViewDecorations.applyRoundPadding(playIcon, playRoundPadding);
  }

  public TextureView getTexture() {
    return texture;
  }

  public void setScaleType(ImageView.ScaleType scaleType) {
    previewImage.setScaleType(scaleType);
  }

  public void setVideoSize(int width, int height, float aspectRatio) {
    videoSize = new VideoSize(width, height, aspectRatio);

    // Reads the existing layout params, so this must run once the view has them; the video size
    // also becomes the view's requested layout size.
    ViewGroup.LayoutParams params = getLayoutParams();
    params.width = width;
    params.height = height;
    setLayoutParams(params);
  }

  public void setDesiredAspectRatio(float aspectRatio) {
    desiredAspectRatio = aspectRatio;
  }

  public void fitVideoToView(int fitSize, int alignment, int margin) {
    Rect rect = new Rect();
    // Only the width and height of the computed rect are used; its position is ignored because
    // applyVideoTransform centers the content itself.
    videoSize.computeRect(fitSize, alignment, margin, rect);
    applyVideoTransform(rect.width(), rect.height());
  }

  public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
    texture.setSurfaceTextureListener(listener);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes the parent's sizes as given in any measure mode; the children are measured in
    // onLayout, not here.
    setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
        View.MeasureSpec.getSize(heightMeasureSpec));
  }

  public void setPreview(String path) {
    previewImage.setVisibility(View.VISIBLE);
    Glide.with(getContext()).load(path).into(previewImage);
  }

  public void setPreview(Bitmap bitmap) {
    previewImage.setVisibility(View.VISIBLE);
    previewImage.setImageBitmap(bitmap);
  }

  public void setShadowFrame(Bitmap shadowFrame) {
    if (shadowFrame != null) {
      setPreview(shadowFrame);
      // A shadow frame stays translucent, since neither setPreview overload resets the alpha. A
      // null frame leaves the current preview untouched.
      previewImage.setAlpha(0.35f);
    }
  }

  public void showPreview() {
    previewImage.setVisibility(View.VISIBLE);
  }

  public void hidePreview() {
    previewImage.setVisibility(View.GONE);
  }

  public void showPlayButton(boolean animate) {
    if (animate) ViewAnimations.animateLayoutChange(this);
    playIcon.setVisibility(View.VISIBLE);
  }

  public void hidePlayButton(boolean animate) {
    // Hiding the play button also hides the preview image.
    hidePreview();
    if (animate) ViewAnimations.animateLayoutChange(this);
    playIcon.setVisibility(View.GONE);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // compute display rect
    if (desiredAspectRatio >= 0) {
      // Example: a 1080x1920 view with desired ratio 1.0 gets a 1920x1920 rect running from -420
      // to 1500 horizontally, so it overhangs both sides equally.
      computeDisplayRect(bounds);
    } else {
      computeFullRect(bounds);
    }

    texture.measure(
        MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY)
    );
    texture.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

    previewImage.measure(
        MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
    previewImage.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

    playIcon.measure(
        MeasureSpec.makeMeasureSpec(bounds.width() / 5, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(bounds.height() / 5, MeasureSpec.EXACTLY));
    // The icon is a box one fifth of the bounds on each axis, centered: for bounds 1000 px wide it
    // spans 400 to 600, which matches its 200 px measured width.
    playIcon.layout(bounds.left + bounds.width() * 2 / 5, bounds.top + bounds.height() * 2 / 5,
        bounds.right - bounds.width() * 2 / 5, bounds.bottom - bounds.height() * 2 / 5);
  }

  private void computeDisplayRect(Rect rect) {
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();

    float ratio = h > 0 ? (float) w / h : 0;
    // When the view is at least as wide as the desired ratio, it keeps its width and grows the
    // height; otherwise it keeps the height and grows the width. A zero height gives ratio 0,
    // which takes the wide branch for any positive desired ratio.
    if (ratio >= desiredAspectRatio) {
      computeTallRect(rect);
    } else {
      computeWideRect(rect);
    }
  }

  private void computeWideRect(Rect rect) {
    int height = getMeasuredHeight();
    // Splits the surplus width evenly so the overhang is centered; an odd surplus loses a pixel to
    // integer division.
    int w = (int) (height * desiredAspectRatio);
    int xOffset = w - getMeasuredWidth();
    rect.set(/* left */ -xOffset / 2, /* top */ 0,
        /* right */ xOffset / 2 + getMeasuredWidth(), /* bottom */ height);
  }

  private void computeTallRect(Rect rect) {
    int width = getMeasuredWidth();
    // Example: width 1080 with ratio 0.5625 gives h 1920; in a view 1080 px tall, yOffset is 840,
    // so the rect runs from -420 to 1500.
    int h = (int) (width / desiredAspectRatio);
    int yOffset = h - getMeasuredHeight();
    rect.set(/* left */ 0, /* top */ -yOffset / 2,
        /* right */ width, /* bottom */ yOffset / 2 + getMeasuredHeight());
  }

  private void computeFullRect(Rect rect) {
    int height = getMeasuredHeight();
    rect.set(0, 0, getMeasuredWidth(), height);
  }

  private void applyVideoTransform(int newVideoWidth, int newVideoHeight) {
    int viewWidth = texture.getWidth();
    int viewHeight = texture.getHeight();

    // scale video texture to fit video view
    int offsetX = (viewWidth - newVideoWidth) / 2;
    int offsetY = (viewHeight - newVideoHeight) / 2;
    Log.v("PreviewView", "video=" + newVideoWidth + "x" + newVideoHeight +
        " view=" + viewWidth + "x" + viewHeight +
        " newView=" + newVideoWidth + "x" + newVideoHeight +
        " off=" + offsetX + "," + offsetY);

    Matrix matrix = new Matrix();
    texture.getTransform(matrix);
    // The scale maps the full texture view onto the target size, and the translation then centers
    // it. Example: a 1000x500 view with an 800x450 target gives scales 0.8 and 0.9 and offsets 100
    // and 25.
    matrix.setScale((float)newVideoWidth / viewWidth, (float)newVideoHeight / viewHeight);
    matrix.postTranslate(offsetX, offsetY);
    texture.setTransform(matrix);
  }
}
