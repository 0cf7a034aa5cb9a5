/*
 * Shows an image clipped to a rounded rectangle, fully rounded by default, with an optional
 * outline. Each setImage* override rebuilds a BitmapShader from the current bitmap. onDraw maps
 * that shader onto the area inside the outline and fills a rounded rectangle with it; drawables
 * that are not bitmaps fall back to the plain ImageView drawing. Remote images load through Glide.
 * setImageUrl keeps a URL in pendingUrl until the view has a size, and onSizeChanged then starts
 * the load.
 */
package com.evnelor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evnelor.core.R;

import com.bumptech.glide.Glide;
import app.ui.ContextKt;
import app.util.StringUtils;

public class RoundedImageView extends AppCompatImageView {

    public final Paint fillPaint;
    public Paint strokePaint;
    public final RectF contentRect = new RectF();
    public final RectF bitmapRect  = new RectF();
    public final RectF viewRect    = new RectF();
    public final Matrix matrix     = new Matrix();
    /**
     * updateShader sets this. While it is null, onDraw fills the shape with plain white from
     * fillPaint.
     */
    public BitmapShader shader;

    /**
     * Not null only while a URL is waiting for the view to be laid out.
     */
    public String pendingUrl;

    public float cornerRadius;
    public float strokeWidth;
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPlaceholderDrawable(@DrawableRes int placeholderRes) {
        placeholderDrawable = ContextCompat.getDrawable(getContext(), placeholderRes);
    }

    public void setErrorDrawable(@DrawableRes int errorRes) {
        errorDrawable = ContextCompat.getDrawable(getContext(), errorRes);
    }

    public void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // This radius is larger than half of any usual view size. The canvas scales oversized
        // radii down to fit, so the shorter side ends up fully rounded.
        cornerRadius = ContextKt.dpToPx(context, 1000f);
        strokeWidth = typedArray.getDimension(R.styleable.RoundedImageView_outlineWidth, 0f);
        int strokeColor = typedArray.getColor(R.styleable.RoundedImageView_outlineColor, Color.TRANSPARENT);
        placeholderDrawable = typedArray.getDrawable(R.styleable.RoundedImageView_placeholderDrawable);
        errorDrawable = typedArray.getDrawable(R.styleable.RoundedImageView_errorDrawable);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The white shows through wherever no shader has been set.
        fillPaint.setColor(Color.WHITE);
        strokePaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        typedArray.recycle();
    }

    public final void loadImage(String url) {
        // The application context ties the request to the application rather than to one screen's
        // lifecycle. Glide passes the placeholder, the result and the error drawable to the view
        // through setImageDrawable, so each of them goes through updateShader. dontAnimate keeps
        // the result a plain drawable instead of a cross-fade.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .placeholder(placeholderDrawable)
                .dontAnimate()
                .error(errorDrawable)
                .into(this);
    }

    public final void updateShader() {
        final Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                // CLAMP repeats the edge pixels beyond the bitmap, which fills the bands that
                // ScaleToFit.CENTER leaves along the longer sides.
                shader = new BitmapShader(bitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
        }
    }

    // Draws the bitmap scaled into a rounded rect, with an optional outline.
    @Override
    public void onDraw(final Canvas canvas) {
        final Drawable drawable = getDrawable();
        // Nothing is drawn without a drawable or before layout has given the view a size.
        if (drawable == null) return;

        if (getWidth() == 0 || getHeight() == 0) return;

        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) return;

            bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            viewRect.set(0, 0, getWidth(), getHeight());
            contentRect.set(0, 0, getWidth(), getHeight());
            // Insetting by half the stroke keeps the outline, which is centred on contentRect's
            // edge, inside the view. A 100x100 view with a 4px stroke gives a content rectangle
            // from 2 to 98, and the outline covers 0 to 4 and 96 to 100.
            contentRect.inset(strokeWidth / 2f, strokeWidth / 2f);
            // CENTER scales the whole bitmap evenly to fit and centres it. A 200x100 bitmap in a
            // 100x100 rectangle becomes 100x50, with 25px left empty above and below.
            matrix.setRectToRect(bitmapRect, contentRect, Matrix.ScaleToFit.CENTER);

            if (shader != null) {
                // The matrix is applied again on every draw because the view and bitmap sizes can
                // change between draws.
                shader.setLocalMatrix(matrix);
                fillPaint.setShader(shader);
            }

            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, fillPaint);

            if (strokeWidth > 0f) {
                canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, strokePaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change while a URL is pending starts a load. Layout editor previews never
        // load.
        if (!isInEditMode() && !StringUtils.isEmpty(pendingUrl)) {
            loadImage(pendingUrl);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
    }

    public void setImageUrl(String url) {
        // An empty URL cancels any Glide request for this view, drops any pending URL and shows
        // the error drawable.
        if (StringUtils.isEmpty(url)) {
            pendingUrl = null;
            Glide.with(getContext().getApplicationContext()).clear(this);
            setImageDrawable(errorDrawable);
            return;
        }
        // If the size is already known the load starts at once; otherwise it waits for
        // onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            pendingUrl = null;
            loadImage(url);
        } else {
            pendingUrl = url;
        }
    }
}
