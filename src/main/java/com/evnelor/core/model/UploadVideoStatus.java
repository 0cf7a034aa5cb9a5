/*
 * Immutable value object whose fields Gson fills from the JSON keys named in each @SerializedName,
 * and which Android can send through a Parcel. The nested Uncropped and ReadyState types group
 * related values and have their own parcel layouts. The outer writeToParcel embeds each of them
 * after a one-int presence marker. Every Creator rebuilds an object by reading values in exactly
 * the order the matching writeToParcel writes them, so a field added, removed or reordered on one
 * side must change on the other too.
 */
package com.evnelor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class UploadVideoStatus implements Parcelable {

    /**
     * Android finds a Parcelable's factory through a public static field named CREATOR, so this
     * name must not change; it points at the nested Creator that reads the layout written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<UploadVideoStatus> CREATOR = new Creator();

    @SerializedName("cutter_ios")
    @Nullable
    public final String cutterIos;

    @SerializedName("cutter_sorenson")
    @Nullable
    public final String cutterSorenson;

    @SerializedName("duration")
    public final float duration;

    @SerializedName("external_download_url")
    @Nullable
    public final String external_download_url;

    @SerializedName("height")
    public final int height;

    @SerializedName("id")
    public final int id;
    @SerializedName("percent")
    public final int percent;

    @SerializedName("possible_tags")
    @Nullable
    public final String possibleTags;

    @SerializedName("possible_title")
    @Nullable
    public final String possibleTitle;

    @SerializedName("ready_state")
    @Nullable
    public final ReadyState readyState;

    @SerializedName("screens")
    @Nullable
    public final String[] screens;

    @SerializedName("screens_retina")
    @Nullable
    public final String[] screens_retina;

    @SerializedName("screenshot_height")
    public final int screenshotHeight;

    @SerializedName("screenshot_width")
    public final int screenshotWidth;

    @SerializedName("sound_plot_url")
    @Nullable
    public final String soundPlotUrl;

    @SerializedName("source_height")
    public final int sourceHeight;

    @SerializedName("source_width")
    public final int sourceWidth;

    @SerializedName("uncropped")
    @Nullable
    public final Uncropped uncropped;

    @SerializedName("is_user_uploaded")
    public final boolean isUserUploaded;

    @SerializedName("video")
    @Nullable
    public final String video;

    @SerializedName("width")
    public final int width;

    /**
     * The parameter order differs from the field declaration order and is the order
     * Creator.createFromParcel reads values. Many parameters share a type (int, String), so
     * swapped arguments still compile and land in the wrong fields.
     */
    public UploadVideoStatus(
            int id,
            @Nullable String video,
            @Nullable String cutterSorenson,
            @Nullable String cutterIos,
            int width,
            int height,
            boolean isUserUploaded,
            float duration,
            @Nullable String soundPlotUrl,
            @Nullable String possibleTags,
            @Nullable String possibleTitle,
            int screenshotWidth,
            int screenshotHeight,
            int sourceWidth,
            int sourceHeight,
            @Nullable String[] screens,
            @Nullable String[] screens_retina,
            @Nullable String external_download_url,
            int percent,
            @Nullable Uncropped uncropped,
            @Nullable ReadyState readyState
    ) {
        this.id = id;
        this.video = video;
        this.cutterSorenson = cutterSorenson;
        this.cutterIos = cutterIos;
        this.width = width;
        this.height = height;
        this.isUserUploaded = isUserUploaded;
        this.duration = duration;
        this.soundPlotUrl = soundPlotUrl;
        this.possibleTags = possibleTags;
        this.possibleTitle = possibleTitle;
        this.screenshotWidth = screenshotWidth;
        this.screenshotHeight = screenshotHeight;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.screens = screens;
        this.screens_retina = screens_retina;
        this.external_download_url = external_download_url;
        this.percent = percent;
        this.uncropped = uncropped;
        this.readyState = readyState;
    }

    public UploadVideoStatus() {
        // Every field starts at zero, false or null. Gson can build the object through a
        // no-argument constructor and then set fields from JSON, so any key missing from the JSON
        // keeps these defaults.
        this(0, null, null, null, 0, 0, false, 0.0F, null, null, null, 0, 0, 0, 0, null, null, null, 0, null, null);
    }

    @Nullable
    public final String getCutterIos() {
        return cutterIos;
    }

    @Nullable
    public final String getCutterSorenson() {
        return cutterSorenson;
    }

    public final float getDuration() {
        return duration;
    }

    @Nullable
    public final String getExternal_download_url() {
        return external_download_url;
    }

    public final int getHeight() {
        return height;
    }

    public final int getId() {
        return id;
    }

    public final int getPercent() {
        return percent;
    }

    @Nullable
    public final String getPossibleTags() {
        return possibleTags;
    }

    @Nullable
    public final String getPossibleTitle() {
        return possibleTitle;
    }

    @Nullable
    public final ReadyState getReadyState() {
        return readyState;
    }

    @Nullable
    public final String[] getScreens() {
        // Returns the stored array itself, so a change to an element through this reference is
        // seen by this object as well.
        return screens;
    }

    @Nullable
    public final String[] getScreens_retina() {
        return screens_retina;
    }

    public final int getScreenshotHeight() {
        return screenshotHeight;
    }

    public final int getScreenshotWidth() {
        return screenshotWidth;
    }

    @Nullable
    public final String getSoundPlotUrl() {
        return soundPlotUrl;
    }

    public final int getSourceHeight() {
        return sourceHeight;
    }

    public final int getSourceWidth() {
        return sourceWidth;
    }

    @Nullable
    public final Uncropped getUncropped() {
        return uncropped;
    }

    public final boolean isUserUploaded() {
        return isUserUploaded;
    }

    @Nullable
    public final String getVideo() {
        return video;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Optional group of values nested under the JSON key uncropped. It has its own ten-value
     * parcel layout, written by its writeToParcel and read back in the same order by its Creator.
     */
    public static final class Uncropped implements Parcelable {

        /**
         * Used by the outer Creator to read an embedded Uncropped once the presence marker is
         * nonzero.
         */
        public static final Parcelable.Creator<Uncropped> CREATOR = new Creator();

        @SerializedName("cutter_uncropped_height")
        public final int cutterUncroppedHeight;

        @SerializedName("cutter_uncropped_width")
        public final int cutterUncroppedWidth;

        /**
         * May be null: Parcel.writeIntArray records a null array as length -1, and createIntArray
         * turns that back into null, so null survives a parcel round trip.
         */
        @SerializedName("crop_offset")
        @Nullable
        public final int[] cropOffset;

        @SerializedName("has_uncropped")
        public final boolean hasUncropped;

        @SerializedName("image_crop_offset")
        @Nullable
        public final int[] imageCropOffset;

        @SerializedName("image_uncropped")
        @Nullable
        public final String imageUncropped;

        @SerializedName("image_uncropped_retina")
        @Nullable
        public final String imageUncroppedRetina;

        @SerializedName("source_uncropped_height")
        public final int sourceUncroppedHeight;

        @SerializedName("source_uncropped_width")
        public final int sourceUncroppedWidth;

        @SerializedName("video_uncropped")
        @Nullable
        public final String videoUncropped;

        /**
         * Argument order matches the read order in Uncropped.Creator.createFromParcel, not the
         * field declaration order.
         */
        public Uncropped(
                boolean hasUncropped,
                @Nullable String imageUncropped,
                @Nullable String imageUncroppedRetina,
                @Nullable int[] cropOffset,
                @Nullable int[] imageCropOffset,
                int sourceUncroppedWidth,
                int sourceUncroppedHeight,
                @Nullable String videoUncropped,
                int cutterUncroppedWidth,
                int cutterUncroppedHeight
        ) {
            this.hasUncropped = hasUncropped;
            this.imageUncropped = imageUncropped;
            this.imageUncroppedRetina = imageUncroppedRetina;
            this.cropOffset = cropOffset;
            this.imageCropOffset = imageCropOffset;
            this.sourceUncroppedWidth = sourceUncroppedWidth;
            this.sourceUncroppedHeight = sourceUncroppedHeight;
            this.videoUncropped = videoUncropped;
            this.cutterUncroppedWidth = cutterUncroppedWidth;
            this.cutterUncroppedHeight = cutterUncroppedHeight;
        }

        @Nullable
        public final int[] getCropOffset() {
            return cropOffset;
        }

        public final int getCutterUncroppedHeight() {
            return cutterUncroppedHeight;
        }

        public final int getCutterUncroppedWidth() {
            return cutterUncroppedWidth;
        }

        public final boolean getHasUncropped() {
            return hasUncropped;
        }

        @Nullable
        public final int[] getImageCropOffset() {
            return imageCropOffset;
        }

        @Nullable
        public final String getImageUncropped() {
            return imageUncropped;
        }

        @Nullable
        public final String getImageUncroppedRetina() {
            return imageUncroppedRetina;
        }

        public final int getSourceUncroppedHeight() {
            return sourceUncroppedHeight;
        }

        public final int getSourceUncroppedWidth() {
            return sourceUncroppedWidth;
        }

        @Nullable
        public final String getVideoUncropped() {
            return videoUncropped;
        }

        public Uncropped() {
            // All-default instance: flags false, arrays and strings null, sizes zero.
            this(false, null, null, null, null, 0, 0, null, 0, 0);
        }

        public int describeContents() {
            // Zero means the parcel holds no file descriptors or other special objects.
            return 0;
        }

        public void writeToParcel(@NonNull Parcel parcel, int i) {
            // The boolean is stored as an int, 1 or 0, and read back as true for any nonzero int.
            parcel.writeInt(hasUncropped ? 1 : 0);
            parcel.writeString(imageUncropped);
            parcel.writeString(imageUncroppedRetina);
            parcel.writeIntArray(cropOffset);
            parcel.writeIntArray(imageCropOffset);
            parcel.writeInt(sourceUncroppedWidth);
            parcel.writeInt(sourceUncroppedHeight);
            parcel.writeString(videoUncropped);
            parcel.writeInt(cutterUncroppedWidth);
            parcel.writeInt(cutterUncroppedHeight);
        }

        public static final class Creator implements Parcelable.Creator<Uncropped> {
            @NonNull
            public Uncropped createFromParcel(@NonNull Parcel parcel) {
                // Java evaluates arguments left to right, so each read here takes the next value
                // in writeToParcel's order. For example, the first createIntArray yields
                // cropOffset and the second imageCropOffset.
                return new Uncropped(
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.createIntArray(),
                        parcel.createIntArray(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt()
                );
            }

            @NonNull
            public Uncropped[] newArray(int i) {
                // Returns an array of length i with every slot null, for the framework to fill.
                return new Uncropped[i];
            }
        }
    }

    public int describeContents() {
        // Zero: neither this object nor its nested parts carry file descriptors.
        return 0;
    }

    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Writes nineteen plain values, then each optional nested object as a marker int followed,
        // only when present, by that object's own values; the flags argument is ignored and 0 is
        // passed down.
        parcel.writeInt(id);
        parcel.writeString(video);
        parcel.writeString(cutterSorenson);
        parcel.writeString(cutterIos);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(isUserUploaded ? 1 : 0);
        parcel.writeFloat(duration);
        parcel.writeString(soundPlotUrl);
        parcel.writeString(possibleTags);
        parcel.writeString(possibleTitle);
        parcel.writeInt(screenshotWidth);
        parcel.writeInt(screenshotHeight);
        parcel.writeInt(sourceWidth);
        parcel.writeInt(sourceHeight);
        // A null array is written as length -1 and comes back as null from createStringArray.
        parcel.writeStringArray(screens);
        parcel.writeStringArray(screens_retina);
        parcel.writeString(external_download_url);
        parcel.writeInt(percent);
        Uncropped uncropped = this.uncropped;
        // The marker goes first so the reader knows whether Uncropped values follow. With
        // uncropped null, only a 0 is written, and the next int in the parcel is the ReadyState
        // marker.
        if (uncropped != null) {
            parcel.writeInt(1);
            uncropped.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        ReadyState readyState = this.readyState;
        if (readyState != null) {
            parcel.writeInt(1);
            readyState.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    public static final class Creator implements Parcelable.Creator<UploadVideoStatus> {
        @NonNull
        public UploadVideoStatus createFromParcel(@NonNull Parcel parcel) {
            // Arguments are read left to right. The last two each read a marker int first; when it
            // is nonzero, the nested Creator consumes its own values before the next marker is
            // read, and a zero marker gives null.
            UploadVideoStatus uploadVideoStatus = new UploadVideoStatus(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.createStringArray(),
                    parcel.createStringArray(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0 ? (Uncropped) Uncropped.CREATOR.createFromParcel(parcel) : null,
                    parcel.readInt() != 0 ? (ReadyState) ReadyState.CREATOR.createFromParcel(parcel) : null
            );
            return uploadVideoStatus;
        }

        @NonNull
        public UploadVideoStatus[] newArray(int i) {
            // New array of length i, all slots null.
            return new UploadVideoStatus[i];
        }
    }

    /**
     * Group of four int counts nested under the JSON key ready_state, parcelled as four plain
     * ints.
     */
    public static final class ReadyState implements Parcelable {

        public static final Parcelable.Creator<ReadyState> CREATOR = new Creator();

        @SerializedName("corrected")
        public final int corrected;

        @SerializedName("cutter")
        public final int cutter;

        @SerializedName("cutter_ios")
        public final int cutterIos;

        @SerializedName("total")
        public final int total;

        /**
         * The parameter order (cutterIos, cutter, corrected, total) differs from the field
         * declaration order and is the order used by both writeToParcel and createFromParcel.
         */
        public ReadyState(int cutterIos, int cutter, int corrected, int total) {
            this.cutterIos = cutterIos;
            this.cutter = cutter;
            this.corrected = corrected;
            this.total = total;
        }

        public final int getCorrected() {
            return corrected;
        }

        public final int getCutter() {
            return cutter;
        }

        public final int getCutterIos() {
            return cutterIos;
        }

        public final int getTotal() {
            return total;
        }

        public ReadyState() {
            this(0, 0, 0, 0);
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int flags) {
            // Same order as the constructor parameters, which is the order ReadyState.Creator
            // reads them back.
            parcel.writeInt(cutterIos);
            parcel.writeInt(cutter);
            parcel.writeInt(corrected);
            parcel.writeInt(total);
        }

        public int describeContents() {
            return 0;
        }

        public static final class Creator implements Parcelable.Creator<ReadyState> {
            @NonNull
            public ReadyState createFromParcel(@NonNull Parcel parcel) {
                // The four reads run left to right into cutterIos, cutter, corrected and total,
                // the same order writeToParcel used.
                return new ReadyState(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
            }

            @NonNull
            public ReadyState[] newArray(int i) {
                return new ReadyState[i];
            }
        }
    }
}
