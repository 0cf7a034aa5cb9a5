/*
 * Stacks three children: a TextureView for live frames, an ImageView for a still preview, and a
 * small play icon above both. On each layout pass it computes one rectangle into bounds from the
 * measured size and aspectRatio. A negative ratio fills the view. A non-negative ratio is kept by
 * enlarging the rectangle past one pair of edges, centred, so the content covers the view. The
 * texture and preview image are placed in that rectangle, and the icon goes in its central fifth.
 * Callers set the ratio with setDesiredAspectRatio and supply the still through setPreview or
 * setShadowFrame.
 */
package com.evnelor.android.ui.widget;

import crop.CropCalculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnelor.android.R;

import androidx.core.view.ViewCompat;

public class PreviewView extends ViewGroup {

    public final TextureView texture;
    public final ImageView previewImage;
    public final ImageView playIcon;

    /**
     * Reused on every layout pass and kept in this view's coordinates; when cropping, left or top
     * goes negative and right or bottom goes past the view's size.
     */
    public final Rect bounds = new Rect();
    public CropCalculator scaleState = new CropCalculator(0,0, 1.0f);

    /**
     * Width divided by height that the content must keep; any negative value, including the
     * default -1, makes onLayout use layoutFill instead.
     */
    public float aspectRatio = -1;

    public void hidePreview() {
        previewImage.setVisibility(View.GONE);
    }

    public void showPreview() {
        previewImage.setVisibility(View.VISIBLE);
    }

    /**
     * If the view is relatively wider than the content, the full width is used and the height
     * overflows; otherwise the full height is used and the width overflows. For example, a
     * 1000x500 view (2.0) with ratio 1.0 goes to layoutCropHeight.
     */
    public final void layoutFit(Rect out) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        float targetAspectRatio = h > 0 ? (float) w / h : 0;

        if (targetAspectRatio >= aspectRatio) {
            layoutCropHeight(out);
        } else {
            layoutCropWidth(out);
        }
    }

    public final void layoutFill(Rect out) {
        int h = getMeasuredHeight();
        out.set(0, 0, getMeasuredWidth(), h);
    }

    public final void layoutCropWidth(Rect out) {
        int h = getMeasuredHeight();
        // dw is the extra width the content needs. For h=1000, ratio 1.0 and width 500, dw=500 and
        // the rectangle is (-250, 0, 750, 1000). Halves truncate toward zero, so an odd dw of 5
        // widens it by 4.
        int dw = (int)((float) h * aspectRatio) - getMeasuredWidth();
        out.set(- dw / 2, 0, getMeasuredWidth() + dw / 2, h);
    }

    public final void layoutCropHeight(Rect out) {
        int w = getMeasuredWidth();
        // dh is the extra height. For w=1000, ratio 1.0 and height 500, dh=500 and the rectangle
        // is (0, -250, 1000, 750).
        int dh = (int)((float) w / aspectRatio) - getMeasuredHeight();
        out.set(0, - dh / 2, w, getMeasuredHeight() + dh / 2);
    }

    public PreviewView(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public PreviewView(Context c, AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);

        texture = new TextureView(c);
        previewImage = new ImageView(c);
        // Applies until setScaleType replaces it.
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playIcon = new ImageView(c);
        playIcon.setImageResource(R.drawable.vector_drawable_ic_play_white);
        // Children are added in this order, so the play icon is drawn above the preview, which is
        // drawn above the texture.
        this.addView(texture);
        this.addView(previewImage);
        this.addView(playIcon);
        // The icon starts hidden.
        playIcon.setVisibility(GONE);
        // The elevation, taken from a dimension resource, lifts the icon above its siblings.
        ViewCompat.setElevation(playIcon, getResources().getDimension(R.dimen.segment_spacing));
    }

    @Override
    public void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        if (aspectRatio >= 0) {
            layoutFit(bounds);
        } else {
            layoutFill(bounds);
        }

        // Exact specs force the texture to the full crop rectangle, even where that is larger than
        // this view.
        texture.measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
        texture.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

        // The preview is measured to this view's own size (right minus left, bottom minus top),
        // but its frame is still set to bounds.
        previewImage.measure(MeasureSpec.makeMeasureSpec(arg3 - arg1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(arg4 - arg2, MeasureSpec.EXACTLY));
        previewImage.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

        // The icon is a fifth of bounds on each axis and starts at the 2/5 mark, so it is centred.
        // For bounds 1000 wide from 0, it spans x 400 to 600.
        playIcon.measure(
                MeasureSpec.makeMeasureSpec(bounds.width() / 5, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bounds.height() / 5, MeasureSpec.EXACTLY));
        playIcon.layout(
                bounds.left + bounds.width() * 2 / 5,
                bounds.top + bounds.height() * 2 / 5,
                bounds.right - bounds.width() * 2 / 5,
                bounds.bottom - bounds.height() * 2 / 5
                );
    }

    @Override
    public void onMeasure(int arg0, int arg1) {
        // Takes the spec sizes regardless of mode; the children are measured later, in onLayout.
        setMeasuredDimension(MeasureSpec.getSize(arg0), MeasureSpec.getSize(arg1));
    }

    public void setPreview(String imageUrl) {
        previewImage.setVisibility(VISIBLE);
        // Glide loads the URL asynchronously into the preview after it is made visible.
        Glide.with(getContext()).load(imageUrl).into(previewImage);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        previewImage.setScaleType(scaleType);
    }

    /**
     * Shows the bitmap as a semi-transparent preview frame.
     */
    public void setShadowFrame(Bitmap bitmap) {
        // A null bitmap leaves the current preview as it was.
        if (bitmap == null) return;
        setPreview(bitmap);
        // setPreview never resets alpha, so later previews stay at 0.35 opacity until something
        // else changes it.
        previewImage.setAlpha(0.35f);
    }

    public void setPreview(Bitmap frame) {
        previewImage.setVisibility(VISIBLE);
        previewImage.setImageBitmap(frame);
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        texture.setSurfaceTextureListener(surfaceTextureListener);
    }

    public TextureView getTexture() {
        return texture;
    }

    public void setDesiredAspectRatio(float desiredAspectRatio) {
        // Only read in onLayout, so the new ratio takes effect on the next layout pass.
        this.aspectRatio = desiredAspectRatio;
    }
}
