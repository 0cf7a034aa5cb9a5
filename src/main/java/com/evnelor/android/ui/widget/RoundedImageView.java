/*
 * Loads an image URL with Picasso into this ImageView and acts as its own Picasso Transformation.
 * Each loaded bitmap is redrawn onto a white rounded rectangle the size of the view, with an
 * optional outline on top. Loading needs the view's size, so setImageUrl holds a URL until
 * onSizeChanged reports dimensions. startLoading then builds the request with the placeholder,
 * error drawable and scale-type resize. The cache key includes corner radius, size and outline, so
 * results with different shapes are cached apart.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnelor.android.R;
import app.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class RoundedImageView extends ImageView implements Transformation {

    private final Paint borderPaint;
    private final Paint bmpPaint;
    private final Paint outlinePaint;
    private final float outlineWidth;

    private float cornerRadius;

    private String cacheKey;
    private Drawable placeHolderDrawable;
    private Drawable errorDrawable;

    private boolean isWaitingForSize;
    /**
     * Kept after loading starts, so each later size change loads the same URL again at the new
     * size.
     */
    private String pendingImageUrl;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);

        // The dimension resource gives the default radius, which the styled attribute can
        // override.
        cornerRadius = getResources().getDimension(R.dimen.default_corner_radius);
        cornerRadius = attributes.getDimension(0, cornerRadius);
        outlineWidth = attributes.getDimension(1, 0);
        int outlineColor = attributes.getColor(2, Color.TRANSPARENT);

        placeHolderDrawable = attributes.getDrawable(3);
        errorDrawable = attributes.getDrawable(4);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);

        bmpPaint = new Paint();
        bmpPaint.setFilterBitmap(true);
        bmpPaint.setDither(true);
        bmpPaint.setAntiAlias(true);
        // SRC_ATOP keeps only image pixels that land on the rounded rectangle already drawn,
        // clipping the image to its corners.
        bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setDither(true);
        outlinePaint.setColor(outlineColor);

        attributes.recycle();
    }

    public void setImageUrl(String imageUrl) {
        // An empty URL cancels any pending request and shows the error drawable in place of the
        // image.
        if (StringUtils.isEmpty(imageUrl)) {
            pendingImageUrl = null;
            Picasso.with(getContext()).cancelRequest(this);
            setImageDrawable(errorDrawable);
        } else if (getWidth() <= 0 || getHeight() <= 0) {
            isWaitingForSize = true;
            pendingImageUrl = imageUrl;
        } else {
            isWaitingForSize = false;
            pendingImageUrl = imageUrl;
            startLoading(imageUrl);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        isWaitingForSize = false;

        // Picasso is skipped in the layout editor; elsewhere any size change restarts loading of
        // the pending URL.
        if (!isInEditMode()) {
            if (!StringUtils.isEmpty(pendingImageUrl)) {
                startLoading(pendingImageUrl);
            }
        }
    }

    public void setPlaceholderDrawable(int resId) {
        this.placeHolderDrawable = getResources().getDrawable(resId);
    }

    public void setPlaceholderDrawable(Drawable d) {
        this.placeHolderDrawable = d;
    }

    public void setErrorDrawable(int resId) {
        this.errorDrawable = getResources().getDrawable(resId);
    }

    /**
     * Does not restart loading; the new radius applies from the next transform, but the cache key
     * keeps the old value until the next load.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap resultBitmap;

        // Before the view has a size the source is returned unchanged, without rounding.
        if (getWidth() > 0 && getHeight() > 0) {
            resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);

            Rect bmpSrcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
            RectF bmpDstRect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
            if (getScaleType() == ScaleType.CENTER_INSIDE) {
                // CENTER_INSIDE centers the bitmap at its own size: a 100x50 source in a 200x200
                // view is inset by 50 and 75, giving 50..150 by 75..125.
                bmpDstRect.inset((getWidth() - source.getWidth()) / 2.0f, (getHeight() - source.getHeight()) / 2.0f);
            }

            RectF roundRect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
            // Insetting by half the outline width keeps a stroke centered on the rectangle inside
            // the bitmap.
            roundRect.inset(outlineWidth / 2.0f, outlineWidth / 2.0f);
            resultCanvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, borderPaint);
            resultCanvas.drawBitmap(source, bmpSrcRect, bmpDstRect, bmpPaint);

            if (outlineWidth > 0) {
                resultCanvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, outlinePaint);
            }

            // Picasso's Transformation contract requires recycling the source when a new bitmap is
            // returned.
            source.recycle();
        } else {
            resultBitmap = source;
        }

        return resultBitmap;
    }

    @Override
    public String key() {
        return cacheKey;
    }

    private void startLoading(String imageUrl) {
        // Built from the current view size, so a load after a resize gets a separate cache entry.
        cacheKey = "roundCorners(" + cornerRadius + "); size(" + getWidth() + " " + getHeight() + "); border(" + outlinePaint.getStrokeWidth() + " " + outlinePaint.getColor();

        RequestCreator requestCreator = Picasso.with(getContext()).load(imageUrl);
        if (placeHolderDrawable != null) {
            requestCreator.placeholder(placeHolderDrawable);
        }

        if (errorDrawable != null) {
            requestCreator.error(errorDrawable);
        }

        // Other scale types load at full size, and transform then stretches the bitmap over the
        // whole view.
        if (getScaleType() == ScaleType.CENTER_CROP) {
            requestCreator.resize(getWidth(), getHeight()).centerCrop();
        } else if (getScaleType() == ScaleType.CENTER_INSIDE) {
            requestCreator.resize(getWidth(), getHeight()).centerInside();
        }

        requestCreator.transform(this);
        requestCreator.noFade();
        requestCreator.into(this);
    }
}
