/*
 * Parcelable image description with a url and optional pixel height and width, where null means
 * unknown. toImageSpec converts it for message attachments. The size checks report whether both
 * dimensions are present. writeToParcel and ParcelCreator share one field order, with a presence
 * flag before each nullable integer.
 */
package com.evnelor.messenger.viewObjects;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ImageSpec;
import unnamed.Intrinsics;

public final class ImageModel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * Null height or width means the size is unknown, which isSizeUnknown tests.
     */
    public Integer height;
    public String url;
    public Integer width;

    public ImageModel(Integer height, String url, Integer width) {
        this.height = height;
        this.url = url;
        this.width = width;
    }

    public final ImageSpec toImageSpec() {
        // The argument order differs from the constructor: url comes first, then height, then
        // width.
        return new ImageSpec(url, height, width);
    }

    public final Integer getHeight() {
        return height;
    }

    public final String getUrl() {
        return url;
    }

    public final Integer getWidth() {
        return width;
    }

    public final boolean isSizeUnknown() {
        // Either dimension missing counts as unknown; for example, height 200 with width null
        // returns true.
        return height == null || width == null;
    }

    public final boolean isSizeKnown() {
        return !isSizeUnknown();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ImageModel) {
                ImageModel other = (ImageModel) o;
                if (Intrinsics.areEqual(height, other.height) && Intrinsics.areEqual(url, other.url)
                        && Intrinsics.areEqual(width, other.width)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same 31-multiply chain as AttachmentViewObject, with a null field counting as 0.
        int result = (height != null ? height.hashCode() : 0) * 31;
        result = (result + (url != null ? url.hashCode() : 0)) * 31;
        return result + (width != null ? width.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ImageModel(height=" + height + ", url=" + url + ", width=" + width + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A flag of 1 precedes a present value and 0 marks null, because a plain int cannot carry
        // null.
        if (height != null) {
            parcel.writeInt(1);
            parcel.writeInt(height);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(url);
        if (width != null) {
            parcel.writeInt(1);
            parcel.writeInt(width);
        } else {
            parcel.writeInt(0);
        }
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, matching the write order of height, url and
            // width. A zero flag yields null and the value int is skipped.
            return new ImageModel(in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null, in.readString(),
                    in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ImageModel[size];
        }
    }
}
