/*
 * Describes one cut of a recorded video inside a draft: the source URI, a start and an end in
 * milliseconds, two image URLs, the full video duration, a record id and the source frame size.
 * Both constructors set the same nine immutable fields, one from arguments and one from a Parcel
 * in the exact order writeToParcel writes them. Each also builds a lazy value that yields endMs
 * minus startMs the first time getSegmentDuration is called. Equality, hash and text cover the
 * nine fields and leave out the lazy duration, which follows from them.
 */
package com.evnelor.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;

public final class DraftSegment implements Parcelable {
    static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DraftSegment.class), "segmentDuration", "getSegmentDuration()I"))};

    public static final DraftSegmentCompanion companion = new DraftSegmentCompanion(null);

    /**
     * Unparceling goes straight to the Parcel constructor after a null check on the source.
     */
    public static final Creator<DraftSegment> CREATOR = (Creator) (new Creator() {

        @Override
        public DraftSegment createFromParcel(Parcel source) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            return new DraftSegment(source);
        }

        @Override
        public DraftSegment[] newArray(int size) {
            return new DraftSegment[size];
        }
    });
    private final String uri;

    private final int startMs;

    private final int endMs;

    private final String thumbUrl;

    private final String cutterPreviewUrl;

    private final int videoDuration;

    private final int recordId;
    private final int sourceWidth;
    private final int sourceHeight;
    /**
     * Holds the cached end-minus-start value; Kotlin's lazy runs its initializer once,
     * synchronized by default.
     */
    private final Lazy segmentDuration;

    /**
     * uri, thumbUrl and cutterPreviewUrl must be non-null; the numbers are stored as given, so an
     * endMs below startMs yields a negative duration.
     */
    public DraftSegment(String uri, int startMs, int endMs, String thumbUrl, String cutterPreviewUrl, int videoDuration, int recordId, int sourceWidth, int sourceHeight) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(thumbUrl, "thumbUrl");
        Intrinsics.checkParameterIsNotNull(cutterPreviewUrl, "cutterPreviewUrl");
        this.uri = uri;
        this.startMs = startMs;
        this.endMs = endMs;
        this.thumbUrl = thumbUrl;
        this.cutterPreviewUrl = cutterPreviewUrl;
        this.videoDuration = videoDuration;
        this.recordId = recordId;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        // Declared inside the constructor so it can read this instance through DraftSegment.this;
        // with startMs 1500 and endMs 4200, calculate returns 2700.
        final class SegmentDurationLambda extends Lambda implements Function0 {
            SegmentDurationLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.calculate();
            }

            public final int calculate() {
                return DraftSegment.this.getEndMs() - DraftSegment.this.getStartMs();
            }
        }
        this.segmentDuration = LazyKt.lazy((Function0) new SegmentDurationLambda());
    }

    public final String getUri() {
        return this.uri;
    }

    public final int getStartMs() {
        return this.startMs;
    }

    public final int getEndMs() {
        return this.endMs;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final String getCutterPreviewUrl() {
        return this.cutterPreviewUrl;
    }

    public final int getVideoDuration() {
        return this.videoDuration;
    }

    public final int getRecordId() {
        return this.recordId;
    }

    public final int getSourceWidth() {
        return this.sourceWidth;
    }

    public final int getSourceHeight() {
        return this.sourceHeight;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A null parcel writes nothing. The nine fields go in the order the Parcel constructor reads
     * them, and the duration is not written because it is rebuilt from startMs and endMs.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeString(this.uri);
            parcel.writeInt(this.startMs);
            parcel.writeInt(this.endMs);
            parcel.writeString(this.thumbUrl);
            parcel.writeString(this.cutterPreviewUrl);
            parcel.writeInt(this.videoDuration);
            parcel.writeInt(this.recordId);
            parcel.writeInt(this.sourceWidth);
            parcel.writeInt(this.sourceHeight);
        }

    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; a change on one side must be
     * made on the other too, or every later value is read from the wrong position.
     */
    public DraftSegment(Parcel p) {
        Intrinsics.checkParameterIsNotNull(p, "p");
        String uri = p.readString();
        // A null string in the parcel throws here or at the later checks, before any field is
        // assigned.
        Intrinsics.checkExpressionValueIsNotNull(uri, "p.readString()");
        int startMs = p.readInt();
        int endMs = p.readInt();
        String thumbUrl = p.readString();
        Intrinsics.checkExpressionValueIsNotNull(thumbUrl, "p.readString()");
        String cutterPreviewUrl = p.readString();
        Intrinsics.checkExpressionValueIsNotNull(cutterPreviewUrl, "p.readString()");
        this.uri = uri;
        this.startMs = startMs;
        this.endMs = endMs;
        this.thumbUrl = thumbUrl;
        this.cutterPreviewUrl = cutterPreviewUrl;
        this.videoDuration = p.readInt();
        this.recordId = p.readInt();
        this.sourceWidth = p.readInt();
        this.sourceHeight = p.readInt();
        // The final segmentDuration field must be set in this constructor as well, so the same
        // initializer is built again here.
        final class SegmentDurationLambda extends Lambda implements Function0 {
            SegmentDurationLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.calculate();
            }

            public final int calculate() {
                return DraftSegment.this.getEndMs() - DraftSegment.this.getStartMs();
            }
        }
        this.segmentDuration = LazyKt.lazy((Function0) new SegmentDurationLambda());
    }

    /**
     * The first call runs calculate and boxes the int; later calls return the cached value,
     * unboxed through Number.
     */
    public final int getSegmentDuration() {
        Lazy duration = this.segmentDuration;
        return ((Number) duration.getValue()).intValue();
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DraftSegment) {
                DraftSegment segment = (DraftSegment) other;
                if (Intrinsics.areEqual(this.uri, segment.uri) && this.startMs == segment.startMs
                        && this.endMs == segment.endMs && Intrinsics.areEqual(this.thumbUrl, segment.thumbUrl)
                        && Intrinsics.areEqual(this.cutterPreviewUrl, segment.cutterPreviewUrl)
                        && this.videoDuration == segment.videoDuration && this.recordId == segment.recordId
                        && this.sourceWidth == segment.sourceWidth && this.sourceHeight == segment.sourceHeight) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String uri = this.uri;
        // Each field is added and the total multiplied by 31 in declaration order, over the same
        // fields that equals compares.
        int result = (((uri != null ? uri.hashCode() : 0) * 31 + this.startMs) * 31 + this.endMs) * 31;
        String thumbUrl = this.thumbUrl;
        result = (result + (thumbUrl != null ? thumbUrl.hashCode() : 0)) * 31;
        String cutterPreviewUrl = this.cutterPreviewUrl;
        return ((((result + (cutterPreviewUrl != null ? cutterPreviewUrl.hashCode() : 0)) * 31 + this.videoDuration)
                * 31 + this.recordId) * 31 + this.sourceWidth) * 31 + this.sourceHeight;
    }

    @Override
    public String toString() {
        return "DraftSegment(uri=" + this.uri + ", startMs=" + this.startMs + ", endMs=" + this.endMs
                + ", thumbUrl=" + this.thumbUrl + ", cutterPreviewUrl=" + this.cutterPreviewUrl
                + ", videoDuration=" + this.videoDuration + ", recordId=" + this.recordId
                + ", sourceWidth=" + this.sourceWidth + ", sourceHeight=" + this.sourceHeight + ")";
    }


    public static final class DraftSegmentCompanion {
        private DraftSegmentCompanion() {
        }

        public DraftSegmentCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
