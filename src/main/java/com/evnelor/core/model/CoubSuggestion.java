/*
 * Immutable suggestion entry that Gson fills from JSON and Android passes between components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the same six fields in the
 * same order: title, viewsCount, permalink, imageUrl, imageWidth, imageHeight.
 */
package com.evnelor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class CoubSuggestion implements Parcelable {

    @SerializedName(value = "title")
    public final String title;

    @SerializedName(value = "views_count")
    public final int viewsCount;

    @SerializedName(value = "permalink")
    public final String permalink;

    @SerializedName(value = "image_url")
    public final String imageUrl;

    @SerializedName(value = "image_width")
    public final int imageWidth;

    @SerializedName(value = "image_height")
    public final int imageHeight;

    public CoubSuggestion(String title, int viewsCount, String permalink, String imageUrl,
                          int imageWidth, int imageHeight) {
        this.title = title;
        this.viewsCount = viewsCount;
        this.permalink = permalink;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Android's Parcelable contract requires a public static field named CREATOR to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    public final String getTitle() {
        return this.title;
    }

    public final int getViewsCount() {
        return this.viewsCount;
    }

    public final String getPermalink() {
        return this.permalink;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    public final int getImageHeight() {
        return this.imageHeight;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // If this write order changes, createFromParcel must change with it, or the fields will be
        // read into the wrong slots.
        parcel.writeString(this.title);
        parcel.writeInt(this.viewsCount);
        parcel.writeString(this.permalink);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.imageWidth);
        parcel.writeInt(this.imageHeight);
    }

    public static final class Creator
            implements android.os.Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the reads happen in the written
            // order and line up with the constructor's parameters.
            return new CoubSuggestion(in.readString(), in.readInt(),
                    in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new CoubSuggestion[size];
        }
    }
}
