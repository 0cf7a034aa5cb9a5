/*
 * Wraps an UploadMediaStatus with a status URL and title, keeping the generic payload type T. The
 * wrapped status is required. When parcelled, its fields are written inline after the two strings
 * rather than as a separate Parcelable, and Creator reads them back by calling
 * UploadMediaStatus.CREATOR directly.
 */
package com.evnelor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.DefaultArgumentMarker;
import unnamed.NullChecks;

public final class UploadStatus<T extends Parcelable> implements Parcelable {

    @SerializedName("status_url")
    public final String statusUrl;

    @SerializedName("title")
    public final String title;

    @SerializedName("data")
    public final UploadMediaStatus<T> data;

    /**
     * Of the three arguments, only data is passed to NullChecks.checkParameter. writeToParcel
     * calls a method on it without a null check.
     */
    public UploadStatus(String statusUrl, String title, UploadMediaStatus<T> data) {
        NullChecks.checkParameter(data, "data");
        this.statusUrl = statusUrl;
        this.title = title;
        this.data = data;
    }

    public final UploadMediaStatus<T> getData() {
        return this.data;
    }

    public final String getStatusUrl() {
        return this.statusUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public static final Parcelable.Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            NullChecks.checkParameter(in, "in");
            // The nested status is read inline with UploadMediaStatus.CREATOR because
            // writeToParcel writes it without the class name that readParcelable would need.
            return new UploadStatus(in.readString(), in.readString(), (UploadMediaStatus) UploadMediaStatus.CREATOR.createFromParcel(in));
        }

        @Override
        public final Object[] newArray(int size) {
            return new UploadStatus[size];
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        NullChecks.checkParameter(parcel, "parcel");
        parcel.writeString(this.statusUrl);
        parcel.writeString(this.title);
        // Writes the nested fields directly after title with flags set to 0, so createFromParcel
        // must read them at this same position.
        this.data.writeToParcel(parcel, 0);
    }

    // Each set bit in mask replaces the matching argument with null.
    public UploadStatus(String statusUrl, String title, UploadMediaStatus data, int mask, DefaultArgumentMarker marker) {
        // Bit 1 nulls statusUrl and bit 2 nulls title. data is passed to the main constructor
        // unchanged.
        this((mask & 1) != 0 ? null : statusUrl, (mask & 2) != 0 ? null : title, (UploadMediaStatus<T>) data);
    }
}
