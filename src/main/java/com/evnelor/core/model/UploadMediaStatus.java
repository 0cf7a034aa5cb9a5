/*
 * Generic envelope for an upload's state, type and record id, carrying a typed payload T that must
 * itself be Parcelable. It flattens to a Parcel in the order state, type, optional record id, then
 * payload, and Creator reads them back in that same order. The mask constructor can null the first
 * three arguments.
 */
package com.evnelor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.DefaultArgumentMarker;
import unnamed.NullChecks;

public final class UploadMediaStatus<T extends Parcelable> implements Parcelable {


    @SerializedName("type")
    public final String type;

    @SerializedName("state")
    public final String state;

    @SerializedName("record_id")
    public final Integer recordId;

    @SerializedName("data")
    public final T data;

    /**
     * The parameters are state then type, which is the reverse of the field declarations. Parcel
     * reading and writing follow this parameter order.
     */
    public UploadMediaStatus(
            String state,
            String type,
            Integer recordId,
            T data
    ) {
        this.state = state;
        this.type = type;
        this.recordId = recordId;
        this.data = data;
    }

    public final T getData() {
        return this.data;
    }

    public final Integer getRecordId() {
        return this.recordId;
    }

    public final String getState() {
        return this.state;
    }

    public final String getType() {
        return this.type;
    }

    public static final Parcelable.Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            NullChecks.checkParameter(in, "in");
            // Reads state, type, a flag with the record id only if the flag is non-zero, and then
            // the payload. The payload uses this class's class loader to resolve the payload class
            // named in the parcel.
            return new UploadMediaStatus(in.readString(),
                    in.readString(),
                    in.readInt() != 0 ? in.readInt() : null,
                    in.readParcelable(UploadMediaStatus.class.getClassLoader())
            );
        }

        @Override
        public final Object[] newArray(int size) {
            return new UploadMediaStatus[size];
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        NullChecks.checkParameter(parcel, "parcel");
        parcel.writeString(this.state);
        parcel.writeString(this.type);
        // A non-null recordId writes 1 and then the id. A null one writes only 0, because value is
        // set to 0 and goes out through the same writeInt. Either way, the result is the
        // flag-then-value shape the reader expects.
        Integer value;
        if (this.recordId != null) {
            parcel.writeInt(1);
            value = this.recordId;
        } else {
            value = 0;
        }

        parcel.writeInt(value.intValue());
        // writeParcelable also stores the payload's class name, which is what lets readParcelable
        // rebuild the right type.
        parcel.writeParcelable(this.data, flags);
    }

    // Each set bit in mask replaces the matching argument with null.
    public UploadMediaStatus(String state,
                             String type,
                             Integer recordId,
                             Parcelable data,
                             int mask, DefaultArgumentMarker marker) {
        // Only bits 1, 2 and 4 are checked, for state, type and recordId. data is always passed
        // on, through an unchecked cast to T.
        this((mask & 1) != 0 ? null : state,
                (mask & 2) != 0 ? null : type,
                (mask & 4) != 0 ? null : recordId,
                (T) data);
    }

}
