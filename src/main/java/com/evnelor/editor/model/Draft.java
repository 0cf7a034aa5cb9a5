/*
 * Holds an editing draft as an id, an ordered list of DraftSegment values, a thumbnail URL and a
 * last-modified time, and carries it through an Android Parcel. writeToParcel writes the four
 * fields in order, and DraftCompanion.fromParcel reads them back in that order, using
 * DraftSegment.CREATOR for the list. CREATOR sends all unparceling through that companion.
 * Equality, hashing, text and copy cover those four fields only. The uploaded flag is left out of
 * all of them and of the parcel, so a draft that is read back or copied starts with it false.
 */
package com.evnelor.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Draft implements Parcelable {

    public static final DraftCompanion companion = new DraftCompanion(null);

    /**
     * The raw Creator is cast to the typed one; createFromParcel rejects a null parcel before
     * reading.
     */
    public static final Creator<Draft> CREATOR = (Creator) (new Creator() {

        @Override
        public Draft createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "source");
            return Draft.companion.fromParcel(parcel);
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    });
    private final String id;

    private final List<DraftSegment> segments;

    private final String thumbUrl;

    private final long lastModified;

    private boolean uploaded;

    /**
     * id, segments and thumbUrl must be non-null, and each check throws otherwise; the list is
     * stored by reference.
     */
    public Draft(String id, List<DraftSegment> segments, String thumbUrl, long lastModified) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(segments, "segments");
        Intrinsics.checkParameterIsNotNull(thumbUrl, "thumbUrl");
        this.id = id;
        this.segments = segments;
        this.thumbUrl = thumbUrl;
        this.lastModified = lastModified;
    }

    public final String getId() {
        return this.id;
    }

    public final List<DraftSegment> getSegments() {
        return this.segments;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public final boolean isUploaded() {
        return this.uploaded;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A null parcel writes nothing. The field order here must match fromParcel exactly.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeString(this.id);
            parcel.writeTypedList(this.segments);
            parcel.writeString(this.thumbUrl);
            parcel.writeLong(this.lastModified);
        }

    }

    // Each set bit of mask takes the matching value from draft instead of the argument.
    public static Draft copy$default(Draft draft, String id, List segments, String thumbUrl, long lastModified,
                                     int mask, Object marker) {
        // Bits 1, 2, 4 and 8 stand for id, segments, thumbUrl and lastModified; a mask of 5 keeps
        // the draft's id and thumbUrl and takes segments and lastModified from the arguments.
        return draft.copy((mask & 1) != 0 ? draft.id : id, (mask & 2) != 0 ? draft.segments : segments,
                (mask & 4) != 0 ? draft.thumbUrl : thumbUrl, (mask & 8) != 0 ? draft.lastModified : lastModified);
    }

    public final Draft copy(String id, List<DraftSegment> segments, String thumbUrl, long lastModified) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(segments, "segments");
        Intrinsics.checkParameterIsNotNull(thumbUrl, "thumbUrl");
        return new Draft(id, segments, thumbUrl, lastModified);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Draft) {
                Draft draft = (Draft) other;
                // Segments are compared with List.equals, which relies on DraftSegment.equals
                // element by element.
                if (Intrinsics.areEqual(this.id, draft.id) && Intrinsics.areEqual(this.segments, draft.segments)
                        && Intrinsics.areEqual(this.thumbUrl, draft.thumbUrl)
                        && this.lastModified == draft.lastModified) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int result = (id != null ? id.hashCode() : 0) * 31;
        List<DraftSegment> segments = this.segments;
        result = (result + (segments != null ? segments.hashCode() : 0)) * 31;
        String thumbUrl = this.thumbUrl;
        result = (result + (thumbUrl != null ? thumbUrl.hashCode() : 0)) * 31;
        long lastModified = this.lastModified;
        // Folds the long into an int by XOR of its high and low halves; 2^32 + 5 gives 1 XOR 5,
        // which is 4.
        return result + (int) (lastModified ^ lastModified >>> 32);
    }

    @Override
    public String toString() {
        return "Draft(id=" + this.id + ", segments=" + this.segments + ", thumbUrl=" + this.thumbUrl
                + ", lastModified=" + this.lastModified + ")";
    }

    public static final class DraftCompanion {
        private DraftCompanion() {
        }

        public DraftCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final Draft fromParcel(Parcel p) {
            Intrinsics.checkParameterIsNotNull(p, "p");
            String id = p.readString();
            ArrayList segments = new ArrayList();
            p.readTypedList(segments, DraftSegment.CREATOR);
            String thumbUrl = p.readString();
            long lastModified = p.readLong();
            // Reading goes on even if a string was null; these checks then throw before any Draft
            // is built.
            Intrinsics.checkExpressionValueIsNotNull(id, "id");
            Intrinsics.checkExpressionValueIsNotNull(thumbUrl, "thumbUrl");
            return new Draft(id, (List) segments, thumbUrl, lastModified);
        }
    }
}
