/*
 * Adapts a Glide bitmap Resource into a Resource of BitmapDrawable. Size, recycling and
 * initialization are passed straight to the wrapped bitmap resource, and get() builds a drawable
 * around the bitmap it supplies.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.util.Preconditions;

/** 将Bitmap资源包装为BitmapDrawable的资源实现 */
public final class BitmapDrawableResource implements Resource, Initializable {
    public final Resources resources;
    public final Resource bitmapResource;

    public BitmapDrawableResource(
            Resources resources, Resource bitmapResource) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
    }

    public static Resource wrap(
            Resources resources, Resource bitmapResource) {
        // A null bitmap resource becomes a null result rather than an exception. A null Resources
        // object still fails in the constructor.
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public BitmapDrawable get() {
        // Builds a new BitmapDrawable on each call. Every drawable shares the single bitmap held
        // by the wrapped resource.
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        // Recycling the wrapped resource also affects drawables already returned by get(), since
        // they use its bitmap.
        bitmapResource.recycle();
    }

    @Override
    public void initialize() {
        Resource current = bitmapResource;
        // Only wrapped resources that implement Initializable are initialized; any other kind is
        // left as it is.
        if (current instanceof Initializable) {
            ((Initializable) current).initialize();
        }
    }
}
