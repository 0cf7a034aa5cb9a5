/*
 * Models one clip of a draft: a source uri, start and end in milliseconds, two preview URLs, the
 * full video duration, a record id, a type and the source width and height. All of these are final
 * and set only by the constructor. The segment length is derived from start and end through a lazy
 * holder. equals, hashCode, toString and the parcel code cover the ten constructor values in one
 * fixed order, and Draft embeds each segment's parcel data inside its own.
 */
package com.evnelor.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import unnamed.Function0;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.LazyKt;

public final class DraftSegment implements Parcelable {
    public final int endMs;
    public final int recordId;
    /**
     * Created by the field initializer before the constructor assigns startMs and endMs, so it
     * must not be evaluated until construction has finished; getSegmentDuration is its only reader
     * here.
     */
    public final Lazy segmentDurationLazy = LazyKt.lazy(new SegmentDurationCalculator());
    public final String cutterPreviewUrl;
    public final String thumbUrl;
    public final int sourceHeight;
    public final int startMs;
    public final int videoDuration;
    public final String type;
    public final int sourceWidth;
    public final String uri;

    public final int getEndMs() {
        return this.endMs;
    }

    public final int getRecordId() {
        return this.recordId;
    }

    public final String getCutterPreviewUrl() {
        return this.cutterPreviewUrl;
    }

    public final int getSourceHeight() {
        return this.sourceHeight;
    }

    public final int getSourceWidth() {
        return this.sourceWidth;
    }

    public final int getStartMs() {
        return this.startMs;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUri() {
        return this.uri;
    }

    public final int getVideoDuration() {
        return this.videoDuration;
    }

    public final int getSegmentDuration() {
        // The holder returns an Object, so the boxed result is cast to Number and unboxed to an
        // int.
        return ((Number) this.segmentDurationLazy.getValue()).intValue();
    }

    /**
     * Parameter order matches both the parcel write order and the creator's read order; reordering
     * one of them means reordering all three.
     */
    public DraftSegment(String uri, int startMs, int endMs, String thumbUrl, String cutterPreviewUrl, int videoDuration, int recordId, String type, int sourceWidth, int sourceHeight) {
        this.uri = uri;
        this.startMs = startMs;
        this.endMs = endMs;
        this.thumbUrl = thumbUrl;
        this.cutterPreviewUrl = cutterPreviewUrl;
        this.videoDuration = videoDuration;
        this.recordId = recordId;
        this.type = type;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    @Override
    public String toString() {
        return "DraftSegment(uri=" + this.uri + ", startMs=" + this.startMs + ", endMs=" + this.endMs + ", thumbUrl=" + this.thumbUrl + ", cutterPreviewUrl=" + this.cutterPreviewUrl + ", videoDuration=" + this.videoDuration + ", recordId=" + this.recordId + ", type=" + this.type + ", sourceWidth=" + this.sourceWidth + ", sourceHeight=" + this.sourceHeight + ")";
    }

    @Override
    public int hashCode() {
        int uriHash = this.uri != null ? this.uri.hashCode() : 0;
        int result = ((uriHash * 31 + this.startMs) * 31 + this.endMs) * 31;
        result = (result + (this.thumbUrl != null ? this.thumbUrl.hashCode() : 0)) * 31;
        result = (((result + (this.cutterPreviewUrl != null ? this.cutterPreviewUrl.hashCode() : 0)) * 31 + this.videoDuration) * 31 + this.recordId) * 31;
        // Folds the ten fields with multiplier 31 in constructor order, with null strings counting
        // as 0; for example, if every field is zero or null except sourceHeight = 5, the hash is
        // 5.
        return ((result + (this.type != null ? this.type.hashCode() : 0)) * 31 + this.sourceWidth) * 31 + this.sourceHeight;
    }

    @Override
    public boolean equals(Object that) {
        if (this != that) {
            if (that instanceof DraftSegment) {
                DraftSegment other = (DraftSegment) that;
                // The lazy duration field is not compared; it is derived from startMs and endMs,
                // which are compared.
                if (Objects.equals(this.uri, other.uri) && this.startMs == other.startMs && this.endMs == other.endMs && Objects.equals(this.thumbUrl, other.thumbUrl) && Objects.equals(this.cutterPreviewUrl, other.cutterPreviewUrl) && this.videoDuration == other.videoDuration && this.recordId == other.recordId && Objects.equals(this.type, other.type) && this.sourceWidth == other.sourceWidth && this.sourceHeight == other.sourceHeight) {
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
        // Exactly ten values are written with no leading size or version, so a reader must consume
        // all ten in this order; Draft depends on this to find its next field.
        parcel.writeString(this.uri);
        parcel.writeInt(this.startMs);
        parcel.writeInt(this.endMs);
        parcel.writeString(this.thumbUrl);
        parcel.writeString(this.cutterPreviewUrl);
        parcel.writeInt(this.videoDuration);
        parcel.writeInt(this.recordId);
        parcel.writeString(this.type);
        parcel.writeInt(this.sourceWidth);
        parcel.writeInt(this.sourceHeight);

    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public DraftSegment createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read lands on the constructor
            // parameter at the same position as the matching write in writeToParcel.
            return new DraftSegment(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public DraftSegment[] newArray(int size) {
            return new DraftSegment[size];
        }
    };

    // Lazily computed segment duration: end minus start.
    final class SegmentDurationCalculator extends Lambda implements Function0 {
        public SegmentDurationCalculator() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.segmentDuration();
        }

        final int segmentDuration() {
            // For example, startMs 1500 and endMs 4000 give 2500; the difference is negative if
            // endMs is before startMs.
            return getEndMs() - getStartMs();
        }
    }

}
