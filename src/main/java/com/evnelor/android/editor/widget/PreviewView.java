/*
 * Stacks a video surface, a still-image layer and a play icon, drawn bottom-up in that order. Each
 * layout places the surface and the image in one shared rectangle. That rectangle either fills the
 * view or, once a desired aspect ratio is set, is centred and grown to cover the view at that
 * ratio, spilling past one pair of edges. The icon sits in the middle fifth of the same rectangle.
 * Separately, the surface's transform matrix is set to shrink and centre the video content inside
 * it.
 */
package com.evnelor.android.editor.widget;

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

import unnamed.AspectRatio;
import com.bumptech.glide.Glide;
import unnamed.ViewAnimations;
import unnamed.ViewElevation;

public class PreviewView extends ViewGroup {
    public final ImageView playIcon;
    public final TextureView textureView;
    public final ImageView previewImage;
    /**
     * Rewritten by fitAspect or fillRect on each layout and read back to place all three children;
     * it may extend past this view's bounds.
     */
    public final Rect layoutRect = new Rect();
    public AspectRatio videoSize = new AspectRatio(0, 0, 1.0f);
    /**
     * A negative value keeps the fill path; zero or more selects fitAspect in onLayout.
     */
    public float desiredAspectRatio = -1;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textureView = new TextureView(context);
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playIcon = new ImageView(context);
        playIcon.setImageResource(2131231239);

        addView(textureView); // NB: views added in this order are drawn bottom - up
        addView(previewImage);
        addView(playIcon);
        playIcon.setVisibility(GONE);
        ViewElevation.set(playIcon, getResources().getDimension(2131165607));
    }

    public void setVideoSize(int width, int height, float sarWidth) {
        // getLayoutParams is dereferenced without a check, so this must be called after the view
        // has layout params; the view is then sized to the raw video pixel size.
        videoSize = new AspectRatio(width, height, sarWidth);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void fitToVideo(int videoWidth, int videoHeight) {
        Rect newView = new Rect();
        // Only the width and height of the rectangle that videoSize computes are used, since
        // applyVideoTransform centres the result itself.
        videoSize.fit(videoWidth, videoHeight, newView);

        applyVideoTransform(newView.width(), newView.height());
    }

    public final void applyVideoTransform(int vidW, int vidH) {
        int viewW = textureView.getWidth();
        int viewH = textureView.getHeight();

        // Half the spare room on each axis centres the scaled video; e.g. a 1000x500 view with an
        // 800x450 video gives offsets 100,25 and a scale of 0.8,0.9 below.
        int hOffset = (viewW - vidW) / 2;
        int vOffset = (viewH - vidH) / 2;

        Log.v("PreviewView", "video=" + vidW + "x" + vidH + " view=" + viewW + "x" +
                viewH + " newView=" + vidW + "x" +vidH + " off=" + hOffset + "," + vOffset);

        Matrix txform = new Matrix();
        textureView.getTransform(txform);

        txform.setScale((float) vidW / viewW, (float) vidH / viewH);
        txform.postTranslate(hOffset, vOffset);

        textureView.setTransform(txform);
    }

    public void showPreview() {
        previewImage.setVisibility(View.VISIBLE);
    }

    public final void fitWidth(Rect rect) {
        int w = getMeasuredWidth();
        // Keeps the full width, derives the height from the ratio and centres it vertically; e.g.
        // a 1000x500 view with ratio 1.0 gives h 1000, top -250 and bottom 750, so the excess
        // hangs off both edges.
        int h = (int) (w / desiredAspectRatio);
        int top = -(h - getMeasuredHeight()) / 2;
        int bottom = getMeasuredHeight() + (h - getMeasuredHeight()) / 2;

        rect.set(0, top, w, bottom);
    }

    public TextureView getTexture() {
        return textureView;
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The rectangle is recomputed from the measured size on each pass; setDesiredAspectRatio
        // does not request layout, so a new ratio waits for the next pass.
        if (desiredAspectRatio >= 0)
            fitAspect(layoutRect);
        else
            fillRect(layoutRect);

        textureView.measure(MeasureSpec.makeMeasureSpec(layoutRect.width(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(layoutRect.height(), MeasureSpec.EXACTLY));
        textureView.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);

        // The image is measured to this view's full size, but the layout call that follows sets
        // its actual bounds to layoutRect.
        previewImage.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        previewImage.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);

        playIcon.measure(MeasureSpec.makeMeasureSpec(layoutRect.width() / 5, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(layoutRect.height() / 5, MeasureSpec.EXACTLY));
        // Insetting two fifths from each side leaves the middle fifth on each axis; e.g. a
        // 500-wide rectangle at left 0 puts the icon at 200..300, matching the width/5 measure
        // above.
        playIcon.layout(layoutRect.left + 2 * layoutRect.width() / 5,
                layoutRect.top + 2 * layoutRect.height() / 5,
                layoutRect.right - 2 * layoutRect.width() / 5,
                layoutRect.bottom - 2 * layoutRect.height() / 5);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // we are always exactly at view size
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                             MeasureSpec.getSize(heightMeasureSpec));
    }

    public final void fitAspect(Rect rect) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A zero height gives ratio 0, which sends any positive desired ratio to fitHeight;
        // otherwise a view wider than the target uses fitWidth and a narrower one uses fitHeight.
        float currentAr = height > 0 ? (float) width / height : 0;
        if (currentAr >= desiredAspectRatio)
            fitWidth(rect);
        else
            fitHeight(rect);
    }

    public final void fitHeight(Rect rect) {
        int h = getMeasuredHeight();
        // Mirrors fitWidth with full height and a wider, horizontally centred width; e.g. a
        // 500x1000 view with ratio 1.0 gives w 1000, left -250 and right 750.
        int w = (int) (h * desiredAspectRatio);
        int left = -(w - getMeasuredWidth()) / 2;
        int right = getMeasuredWidth() + (w - getMeasuredWidth()) / 2;

        rect.set(left, 0, right, h);
    }

    public final void fillRect(Rect rect) {
        int h = getMeasuredHeight();
        rect.set(0, 0, getMeasuredWidth(), h);
    }

    public void setDesiredAspectRatio(float desiredAspectRatio) {
        this.desiredAspectRatio = desiredAspectRatio;
    }

    public void setPreview(String url) {
        previewImage.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(url).into(previewImage);
    }

    public void setScaleType(ImageView.ScaleType type) {
        previewImage.setScaleType(type);
    }

    public void setShadowFrame(Bitmap frame) {
        if (frame == null) return;

        setPreview(frame);
        // setPreview and showPreview do not reset the alpha, so later previews also draw at 35%
        // until setAlpha is called again.
        previewImage.setAlpha(0.35f);
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        textureView.setSurfaceTextureListener(listener);
    }

    public void setPreview(Bitmap frame) {
        previewImage.setVisibility(VISIBLE);
        previewImage.setImageBitmap(frame);
    }

    public void showOverlay(boolean xfade) {
        if (xfade) ViewAnimations.animate(this);
        playIcon.setVisibility(View.VISIBLE);
    }

    public void hidePreview() {
        previewImage.setVisibility(View.GONE);
    }

    public void hideOverlay(boolean xfade) {
        // Hiding the overlay also hides the preview image, while showOverlay leaves the image as
        // it is.
        hidePreview();

        if (xfade) ViewAnimations.animate(this);
        playIcon.setVisibility(View.GONE);
    }
}
