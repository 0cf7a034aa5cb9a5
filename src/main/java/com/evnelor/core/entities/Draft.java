/*
 * Models a saved draft: an id, an ordered list of segments, a thumbnail URL and a last-modified
 * time, plus a mutable enabled flag. equals, hashCode and toString use only the four constructor
 * values. The Parcelable methods write and read those same four values in a fixed order and
 * delegate each segment to DraftSegment's own parcel code. Because enabled is left out of copying,
 * parceling and equality, it resets to false whenever a Draft is copied or rebuilt from a parcel.
 */
package com.evnelor.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Draft implements Parcelable {
    /**
     * The only mutable field; it is not set by the constructor, so every new Draft starts with
     * false.
     */
    public boolean enabled;
    public final String id;
    public final List<DraftSegment> segments;
    public final String thumbUrl;
    public final long lastModified;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getId() {
        return this.id;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final List<DraftSegment> getSegments() {
        return this.segments;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public Draft(String id, List<DraftSegment> segments, String thumbUrl, long lastModified) {
        this.id = id;
        // The list is stored as passed, so changes the caller later makes to it also show in this
        // draft.
        this.segments = segments;
        this.thumbUrl = thumbUrl;
        this.lastModified = lastModified;
    }

    public final Draft copy(String id, List<DraftSegment> segments, String thumbUrl, long lastModified) {
        // The copy gets enabled = false, whatever this draft's flag is.
        return (new Draft(id, segments, thumbUrl, lastModified));
    }


    // Each set bit of mask takes the corresponding value from the given draft instead of the argument.
    public static Draft copy$default(Draft draft, String id, List segments, String thumbUrl, long lastModified, int mask, Object marker) {
        if ((mask & 1) != 0) {
            id = draft.id;
        }

        if ((mask & 2) != 0) {
            segments = draft.segments;
        }

        if ((mask & 4) != 0) {
            thumbUrl = draft.thumbUrl;
        }

        if ((mask & 8) != 0) {
            lastModified = draft.lastModified;
        }

        // For example, mask 5 (bits 1 and 4) keeps this draft's id and thumbUrl but takes segments
        // and lastModified from the arguments.
        return draft.copy(id, segments, thumbUrl, lastModified);
    }

    @Override
    public String toString() {
        return "Draft(id=" + this.id + ", segments=" + this.segments + ", thumbUrl=" + this.thumbUrl + ", lastModified=" + this.lastModified + ")";
    }

    @Override
    public int hashCode() {
        int idHash = this.id != null ? this.id.hashCode() : 0;
        int segmentsHash = this.segments != null ? this.segments.hashCode() : 0;
        int thumbUrlHash = this.thumbUrl != null ? this.thumbUrl.hashCode() : 0;
        // Expands to ((idHash*31 + segmentsHash)*31 + thumbUrlHash)*31 + the long hash, which XORs
        // the upper 32 bits of lastModified into the lower ones; null fields count as 0.
        return (thumbUrlHash + (segmentsHash + idHash * 31) * 31) * 31 + (int) (this.lastModified ^ this.lastModified >>> 32);
    }

    @Override
    public boolean equals(Object that) {
        if (this != that) {
            if (that instanceof Draft) {
                Draft other = (Draft) that;
                // Two drafts with the same four values are equal even if their enabled flags
                // differ.
                if (Objects.equals(this.id, other.id) && Objects.equals(this.segments, other.segments) && Objects.equals(this.thumbUrl, other.thumbUrl) && this.lastModified == other.lastModified) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is id, segment count, each segment, thumbUrl, lastModified; createFromParcel
        // must read in exactly this order.
        parcel.writeString(this.id);
        Collection<DraftSegment> segments = this.segments;
        // segments must not be null here, or size() throws.
        parcel.writeInt(segments.size());
        Iterator<DraftSegment> iterator = segments.iterator();

        while (iterator.hasNext()) {
            DraftSegment segment = iterator.next();

            // Each segment is written straight into this parcel, so its fields sit between the
            // count and thumbUrl.
            segment.writeToParcel(parcel, 0);
        }

        parcel.writeString(this.thumbUrl);
        parcel.writeLong(this.lastModified);

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Draft createFromParcel(Parcel in) {
            String id = in.readString();
            int count = in.readInt();
            // A negative count makes the ArrayList constructor throw before the loop runs.
            ArrayList<DraftSegment> segments = new ArrayList<>(count);

            for (int index = 0; index != count; ++index) {
                // Relies on DraftSegment's creator reading exactly the fields its writeToParcel
                // wrote, so the next read lines up with thumbUrl.
                DraftSegment segment = (DraftSegment) DraftSegment.CREATOR.createFromParcel(in);
                segments.add(segment);
            }

            // Java evaluates the arguments left to right, so thumbUrl is read before lastModified,
            // matching the write order.
            return new Draft(id, segments, in.readString(), in.readLong());
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };

}
