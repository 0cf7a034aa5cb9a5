/*
 * Immutable value object for one suggestion entry: title, view count, permalink, image URL and
 * image pixel size. It is passed between Android components through a Parcel. writeToParcel and
 * ParcelCreator must agree on field order, and equals and hashCode both cover all six fields.
 */
package com.evnelor.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SuggestionItem;

public final class CoubSuggestion implements Parcelable, SuggestionItem {
    /**
     * Static field that Android's Parcelable mechanism looks up by name to rebuild instances from
     * a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    public final String title;
    public final int    viewsCount;
    public final String permalink;
    public final String imageUrl;
    public final int    imageWidth;
    public final int    imageHeight;

    /**
     * The three strings must be non-null, or the Intrinsics checks throw before any field is set.
     * The int values are not range-checked, so zero or negative sizes and counts are accepted.
     */
    public CoubSuggestion(String title, int viewsCount, String permalink,
            String imageUrl, int imageWidth, int imageHeight) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(permalink, "permalink");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        this.title = title;
        this.viewsCount = viewsCount;
        this.permalink = permalink;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public final int getImageHeight() {
        return this.imageHeight;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    public final String getPermalink() {
        return this.permalink;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getViewsCount() {
        return this.viewsCount;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two suggestions are equal only when all six fields match. A reference-identity check
     * short-circuits to true first.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CoubSuggestion) {
                CoubSuggestion suggestion = (CoubSuggestion) other;
                if (Intrinsics.areEqual(this.title, suggestion.title)) {
                    if (this.viewsCount == suggestion.viewsCount) {
                        if (Intrinsics.areEqual(this.permalink, suggestion.permalink) && Intrinsics.areEqual(this.imageUrl, suggestion.imageUrl)) {
                            if (this.imageWidth == suggestion.imageWidth) {
                                if (this.imageHeight == suggestion.imageHeight) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in declaration order with multiplier 31, giving
     * ((((t*31+v)*31+p)*31+u)*31+w)*31+h, where t, p and u are the string hashes. Int overflow
     * simply wraps. Because it uses the same fields as equals, equal objects get equal hashes.
     */
    public int hashCode() {
        String text = this.title;
        int textHash;
        if (text != null) {
            textHash = text.hashCode();
        } else {
            textHash = 0;
        }

        int result = (textHash * 31 + this.viewsCount) * 31;
        text = this.permalink;
        int permalinkHash;
        if (text != null) {
            permalinkHash = text.hashCode();
        } else {
            permalinkHash = 0;
        }

        result = (result + permalinkHash) * 31;
        text = this.imageUrl;
        if (text != null) {
            textHash = text.hashCode();
        } else {
            textHash = 0;
        }

        return ((result + textHash) * 31 + this.imageWidth) * 31 + this.imageHeight;
    }

    public String toString() {
        return "CoubSuggestion(title=" + this.title + ", viewsCount=" + this.viewsCount + ", permalink=" + this.permalink + ", imageUrl=" + this.imageUrl + ", imageWidth=" + this.imageWidth + ", imageHeight=" + this.imageHeight + ")";
    }

    /**
     * Writes string, int, string, string, int, int in that order, which createFromParcel must
     * mirror exactly. The flags argument is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.title);
        parcel.writeInt(this.viewsCount);
        parcel.writeString(this.permalink);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.imageWidth);
        parcel.writeInt(this.imageHeight);
    }

    public static final class ParcelCreator implements Creator {
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads fields in the same order writeToParcel wrote them. If the Parcel yields a null
            // string, the constructor's null checks throw instead of building a partial object.
            return new CoubSuggestion(in.readString(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        /**
         * Lets the Parcel framework allocate typed arrays when unparcelling lists of these
         * objects.
         */
        public final Object[] newArray(int size) {
            return new CoubSuggestion[size];
        }
    }
}
