package app.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import resource.CachedResource;
import resource.InitializableResource;
import util.Checks;

/** 将Bitmap资源包装为BitmapDrawable的资源实现 */
public final class BitmapDrawableResource implements CachedResource, InitializableResource {
    public final Resources resources;
    public final CachedResource bitmapResource;

    public BitmapDrawableResource(
            Resources resources, CachedResource bitmapResource) {
        this.resources = Checks.checkNotNull(resources);
        this.bitmapResource = Checks.checkNotNull(bitmapResource);
    }

    /**
     * Returns null instead of throwing when bitmapResource is null, so an absent bitmap passes
     * straight through. A null resources argument still fails in the constructor.
     */
    public static CachedResource wrap(
            Resources resources, CachedResource bitmapResource) {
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
        // Each call builds a new drawable around the wrapped bitmap. Callers get a fresh instance
        // every time, but the bitmap underneath is shared.
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }

    @Override
    public void initialize() {
        CachedResource current = bitmapResource;
        if (current instanceof InitializableResource) {
            ((InitializableResource) current).initialize();
        }
    }
}
