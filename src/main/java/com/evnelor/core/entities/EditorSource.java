/*
 * Holds the video source the editor works on: three URLs, a duration, a record id, a type tag and
 * the source width and height, all fixed at construction. The nested Companion builds an instance
 * from an upload status by pulling each field through its own null-tolerant getter, and
 * substitutes "invalid_url", 0 or Integer.MIN_VALUE where data is missing or a string is empty.
 * Instances pass between Android components as Parcelables, so writeToParcel and
 * Creator.createFromParcel must handle the eight fields in the same order. equals and hashCode
 * both cover all eight fields.
 */
package com.evnelor.core.entities;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.evnelor.core.model.UploadMediaStatus;
import com.evnelor.core.model.UploadVideoStatus;

import unnamed.ArraysKt;
import unnamed.DefaultConstructorMarker;
import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.RectExtensions;

public final class EditorSource implements Parcelable {
    public static final Companion Companion = new Companion(null);

    /**
     * The Companion's URL getters share this empty-to-null mapper, so an empty string falls
     * through to the "invalid_url" placeholder just as a missing one does.
     */
    public static final Function1<String, String> emptyToNull = EmptyToNull.INSTANCE;

    public static final Parcelable.Creator CREATOR = new Creator();

    public final String videoUrl;
    public final int duration;
    public final int recordId;
    public final String previewUrl;
    public final String timelinePreviewUrl;
    public final String type;
    public final int sourceWidth;
    public final int sourceHeight;

    /**
     * Stores the arguments without checks, so an instance built directly rather than through
     * Companion.fromUploadStatus can hold null URLs or a null type.
     */
    public EditorSource(String videoUrl, int duration, int recordId, String previewUrl, String timelinePreviewUrl, String type, int sourceWidth, int sourceHeight) {
        this.videoUrl = videoUrl;
        this.duration = duration;
        this.recordId = recordId;
        this.previewUrl = previewUrl;
        this.timelinePreviewUrl = timelinePreviewUrl;
        this.type = type;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    public static final Function1 getEmptyToNull() {
        return emptyToNull;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getRecordId() {
        return this.recordId;
    }

    public final String getPreviewUrl() {
        return this.previewUrl;
    }

    public final String getTimelinePreviewUrl() {
        return this.timelinePreviewUrl;
    }

    public final String getType() {
        return this.type;
    }

    public final int getSourceWidth() {
        return this.sourceWidth;
    }

    public final int getSourceHeight() {
        return this.sourceHeight;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Zero flags, because the parcel holds only strings and ints.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is string, int, int, string, string, string, int, int, and it must match
        // the reads in Creator.createFromParcel. Reordering or adding a field on one side only
        // would shift every later value.
        parcel.writeString(this.videoUrl);
        parcel.writeInt(this.duration);
        parcel.writeInt(this.recordId);
        parcel.writeString(this.previewUrl);
        parcel.writeString(this.timelinePreviewUrl);
        parcel.writeString(this.type);
        parcel.writeInt(this.sourceWidth);
        parcel.writeInt(this.sourceHeight);
    }

    @Override
    public String toString() {
        return "EditorSource(videoUrl=" + this.videoUrl + ", duration=" + this.duration + ", recordId=" + this.recordId + ", previewUrl=" + this.previewUrl + ", timelinePreviewUrl=" + this.timelinePreviewUrl + ", type=" + this.type + ", sourceWidth=" + this.sourceWidth + ", sourceHeight=" + this.sourceHeight + ')';
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once. Otherwise the other object must be an EditorSource
        // whose eight fields all match.
        if (this != obj) {
            if (obj instanceof EditorSource) {
                EditorSource editorSource = (EditorSource) obj;
                if (!Intrinsics.areEqual(this.videoUrl, editorSource.videoUrl) || this.duration != editorSource.duration || this.recordId != editorSource.recordId || !Intrinsics.areEqual(this.previewUrl, editorSource.previewUrl) || !Intrinsics.areEqual(this.timelinePreviewUrl, editorSource.timelinePreviewUrl) || !Intrinsics.areEqual(this.type, editorSource.type) || this.sourceWidth != editorSource.sourceWidth || this.sourceHeight != editorSource.sourceHeight) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eight fields in the same order as equals, with multiplier 31 and null strings
        // counting as 0. For example, with every string null and every int 0 the result is 0.
        // Because the same fields are used, instances equal under equals get the same hash.
        int videoUrlHash;
        String videoUrl = this.videoUrl;
        if (videoUrl != null) {
            videoUrlHash = videoUrl.hashCode();
        } else {
            videoUrlHash = 0;
        }
        int duration = this.duration;
        int recordId = this.recordId;
        String previewUrl = this.previewUrl;
        int previewUrlHash = previewUrl != null ? previewUrl.hashCode() : 0;
        String timelinePreviewUrl = this.timelinePreviewUrl;
        int timelinePreviewUrlHash = timelinePreviewUrl != null ? timelinePreviewUrl.hashCode() : 0;
        String type = this.type;
        return ((((((((((((videoUrlHash * 31) + duration) * 31) + recordId) * 31) + previewUrlHash) * 31) + timelinePreviewUrlHash) * 31) + (type != null ? type.hashCode() : 0)) * 31) + this.sourceWidth) * 31 + this.sourceHeight;
    }

    /**
     * Factory helpers over an UploadMediaStatus. Each getter accepts null and re-reads the nested
     * UploadVideoStatus through getVideoStatus instead of sharing one lookup.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Gathers each field through the getters below and always tags the result "RawVideo". With
         * a null status the result has three "invalid_url" URLs, duration 0, record id
         * Integer.MIN_VALUE and the size of a 0x0 rect.
         */
        public final EditorSource fromUploadStatus(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            String videoUrl = getVideoUrl(uploadMediaStatus);
            int duration = getDuration(uploadMediaStatus);
            int recordId = getRecordId(uploadMediaStatus);
            String previewUrl = getPreviewUrl(uploadMediaStatus);
            String timelinePreviewUrl = getTimelinePreviewUrl(uploadMediaStatus);
            Rect sourceRect = getSourceRect(uploadMediaStatus);
            return new EditorSource(videoUrl, duration, recordId, previewUrl, timelinePreviewUrl, "RawVideo", RectExtensions.width(sourceRect), RectExtensions.height(sourceRect));
        }

        /**
         * Takes the marker argument only to reach the no-argument constructor; the static
         * Companion field is built this way with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Unwraps the upload's data and returns null when the status itself is null; every field
         * getter starts here.
         */
        public final UploadVideoStatus getVideoStatus(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            UploadVideoStatus data;
            if (uploadMediaStatus != null) {
                data = uploadMediaStatus.getData();
            } else {
                data = null;
            }
            return data;
        }

        // Uncropped image of the upload, or "invalid_url" when missing or empty.
        public final String getPreviewUrl(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            UploadVideoStatus videoStatus = getVideoStatus(uploadMediaStatus);
            if (videoStatus != null) {
                UploadVideoStatus.Uncropped uncropped = videoStatus.getUncropped();
                if (uncropped != null) {
                    String imageUncropped = uncropped.getImageUncropped();
                    if (imageUncropped != null) {
                        String url = (String) EditorSource.getEmptyToNull().invoke(imageUncropped);
                        if (url != null) {
                            return url;
                        }
                    }
                }
            }
            return "invalid_url";
        }

        public final int getRecordId(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            Integer recordId;
            // Integer.MIN_VALUE stands in when either the status or its record id is null.
            if (uploadMediaStatus == null || (recordId = uploadMediaStatus.getRecordId()) == null) {
                return Integer.MIN_VALUE;
            }
            return recordId.intValue();
        }

        // First screenshot of the upload, or "invalid_url" when missing or empty.
        public final String getTimelinePreviewUrl(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            String orDefault = "invalid_url";
            UploadVideoStatus videoStatus = getVideoStatus(uploadMediaStatus);
            if (videoStatus == null) {
                return orDefault;
            }
            String[] screens = videoStatus.getScreens();
            if (screens != null) {
                // Only the first screenshot is used. When ArraysKt.getLastIndex reports a
                // non-negative index, screens[0] is read; otherwise the placeholder string is
                // used. The element read may itself be null, which also leads to the default.
                String firstScreen = ArraysKt.getLastIndex(screens) >= 0 ? screens[0] : "invalid_url";
                if (firstScreen != null) {
                    String url = (String) EditorSource.getEmptyToNull().invoke(firstScreen);
                    if (url != null) {
                        return url;
                    }
                }
            }
            return orDefault;
        }

        public final Rect getSourceRect(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            UploadVideoStatus videoStatus = getVideoStatus(uploadMediaStatus);
            // Missing data gives 0 for each side, so the rect becomes 0x0 at the origin.
            int sourceWidth = videoStatus != null ? videoStatus.getSourceWidth() : 0;
            UploadVideoStatus videoStatus2 = getVideoStatus(uploadMediaStatus);
            int sourceHeight = videoStatus2 != null ? videoStatus2.getSourceHeight() : 0;
            return new Rect(0, 0, sourceWidth, sourceHeight);
        }

        // Duration in milliseconds.
        public final int getDuration(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            UploadVideoStatus videoStatus = getVideoStatus(uploadMediaStatus);
            if (videoStatus == null) {
                return 0;
            }
            // Scales the status duration by 1000 before the int cast, so a status duration of 4
            // yields 4000.
            return (int) (videoStatus.getDuration() * 1000);
        }

        public final String getVideoUrl(UploadMediaStatus<UploadVideoStatus> uploadMediaStatus) {
            UploadVideoStatus videoStatus = getVideoStatus(uploadMediaStatus);
            if (videoStatus != null) {
                // The video URL comes from the cutterIos field of the status. An empty value is
                // treated like a missing one and yields the placeholder.
                String cutterIos = videoStatus.getCutterIos();
                if (cutterIos != null) {
                    String url = (String) EditorSource.getEmptyToNull().invoke(cutterIos);
                    if (url != null) {
                        return url;
                    }
                }
            }
            return "invalid_url";
        }
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads in the exact order writeToParcel writes: videoUrl, duration, recordId,
            // previewUrl, timelinePreviewUrl, type, sourceWidth, sourceHeight.
            return new EditorSource(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(int i) {
            // Returns an array of the requested length, with every slot null, for Parcel to fill.
            return new EditorSource[i];
        }
    }
}
