/*
 * Holds the JSON status of an uploaded video, filled by Gson through the SerializedName keys, and
 * lets the whole nested tree be sent as a Parcel. The top level wraps a DataVO, which wraps a
 * DataDataVO, which in turn can hold an UncroppedVO and a ReadyStateVO. Every class writes its
 * fields in one fixed order and reads them back in that same order in its Parcel constructor. Each
 * child is nested through writeParcelable and readParcelable. Adding or moving a field therefore
 * means editing both methods of that class together.
 */
package com.evnelor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UploadVideoStatusVO implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("status_url")
    public String statusUrl;

    @SerializedName("data")
    public DataVO data;


    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.statusUrl);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Gson uses this no-argument constructor, then sets the fields by reflection.
     */
    public UploadVideoStatusVO() {
    }

    /**
     * The reads must follow the order of writeToParcel exactly, because a Parcel has no field
     * names and a single mismatch shifts every later value.
     */
    protected UploadVideoStatusVO(Parcel in) {
        this.title = in.readString();
        this.statusUrl = in.readString();
        // The class loader lets readParcelable find the nested class named in the parcel and its
        // CREATOR.
        this.data = in.readParcelable(DataVO.class.getClassLoader());
    }

    /**
     * The framework rebuilds instances through this public static field named CREATOR, and
     * newArray supplies typed arrays when a Parcel reads an array of these objects.
     */
    public static final Parcelable.Creator<UploadVideoStatusVO> CREATOR = new Parcelable.Creator<UploadVideoStatusVO>() {
        @Override
        public UploadVideoStatusVO createFromParcel(Parcel source) {
            return new UploadVideoStatusVO(source);
        }

        @Override
        public UploadVideoStatusVO[] newArray(int size) {
            return new UploadVideoStatusVO[size];
        }
    };

    /**
     * Mirrors the outer JSON data object. recordId is a primitive, so it stays 0 when the key is
     * missing, while the string fields and the nested data stay null.
     */
    public static class DataVO implements Parcelable {
        @SerializedName("state")
        public String state;

        @SerializedName("type")
        public String type;

        @SerializedName("record_id")
        public int recordId;

        @SerializedName("data")
        public DataDataVO data;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.state);
            dest.writeString(this.type);
            // The int goes between the two strings and the child, and the constructor reads it
            // from that same slot.
            dest.writeInt(this.recordId);
            dest.writeParcelable(this.data, flags);
        }

        public DataVO() {
        }

        protected DataVO(Parcel in) {
            this.state = in.readString();
            this.type = in.readString();
            this.recordId = in.readInt();
            // data may be null here when a null child was written.
            this.data = in.readParcelable(DataDataVO.class.getClassLoader());
        }

        public static final Parcelable.Creator<DataVO> CREATOR = new Parcelable.Creator<DataVO>() {
            @Override
            public DataVO createFromParcel(Parcel source) {
                return new DataVO(source);
            }

            @Override
            public DataVO[] newArray(int size) {
                return new DataVO[size];
            }
        };
    }

    /**
     * Holds the inner media details. The many int and float fields default to 0 when their keys
     * are absent, so a 0 width or height can mean "not sent" as well as zero.
     */
    public static class DataDataVO implements Parcelable {
        @SerializedName("id")
        public int id;

        @SerializedName("video")
        public String video;

        @SerializedName("cutter_sorenson")
        public String cutterSorenson;

        @SerializedName("cutter_ios")
        public String cutterIos;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("is_user_uploaded")
        public boolean isUserUploaded;

        @SerializedName("duration")
        public float duration;

        @SerializedName("sound_plot_url")
        public String soundPlotUrl;

        @SerializedName("possible_tags")
        public String possibleTags;

        @SerializedName("possible_title")
        public String possibleTitle;

        @SerializedName("screenshot_width")
        public int screenshotWidth;

        @SerializedName("screenshot_height")
        public int screenshotHeight;

        @SerializedName("source_width")
        public int sourceWidth;

        @SerializedName("source_height")
        public int sourceHeight;

        @SerializedName("screens")
        public String[] screens;

        @SerializedName("screens_retina")
        public String[] screens_retina;

        @SerializedName("external_download_url")
        public String external_download_url;

        @SerializedName("percent")
        public int percent;

        @SerializedName("uncropped")
        public UncroppedVO uncropped;

        @SerializedName("ready_state")
        public ReadyStateVO readyState;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.video);
            dest.writeString(this.cutterSorenson);
            dest.writeString(this.cutterIos);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            // The boolean is written as one byte, 1 for true and 0 for false, and the constructor
            // turns any nonzero byte back into true.
            dest.writeByte(this.isUserUploaded ? (byte) 1 : (byte) 0);
            dest.writeFloat(this.duration);
            dest.writeString(this.soundPlotUrl);
            dest.writeString(this.possibleTags);
            dest.writeString(this.possibleTitle);
            dest.writeInt(this.screenshotWidth);
            dest.writeInt(this.screenshotHeight);
            dest.writeInt(this.sourceWidth);
            dest.writeInt(this.sourceHeight);
            // writeStringArray writes the length and then each string, or -1 for a null array. The
            // two arrays take consecutive slots, so swapping them here without swapping the reads
            // would exchange their contents.
            dest.writeStringArray(this.screens);
            dest.writeStringArray(this.screens_retina);
            dest.writeString(this.external_download_url);
            dest.writeInt(this.percent);
            // Both children may be null, and each read in the constructor gets the class loader of
            // its own type.
            dest.writeParcelable(this.uncropped, flags);
            dest.writeParcelable(this.readyState, flags);
        }

        public DataDataVO() {
        }

        protected DataDataVO(Parcel in) {
            this.id = in.readInt();
            this.video = in.readString();
            this.cutterSorenson = in.readString();
            this.cutterIos = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            // Any nonzero byte reads as true, matching the 1 written for true.
            this.isUserUploaded = in.readByte() != 0;
            this.duration = in.readFloat();
            this.soundPlotUrl = in.readString();
            this.possibleTags = in.readString();
            this.possibleTitle = in.readString();
            this.screenshotWidth = in.readInt();
            this.screenshotHeight = in.readInt();
            this.sourceWidth = in.readInt();
            this.sourceHeight = in.readInt();
            // createStringArray builds a new array from the written length, or returns null when
            // -1 was written.
            this.screens = in.createStringArray();
            this.screens_retina = in.createStringArray();
            this.external_download_url = in.readString();
            this.percent = in.readInt();
            this.uncropped = in.readParcelable(UncroppedVO.class.getClassLoader());
            this.readyState = in.readParcelable(ReadyStateVO.class.getClassLoader());
        }

        public static final Parcelable.Creator<DataDataVO> CREATOR = new Parcelable.Creator<DataDataVO>() {
            @Override
            public DataDataVO createFromParcel(Parcel source) {
                return new DataDataVO(source);
            }

            @Override
            public DataDataVO[] newArray(int size) {
                return new DataDataVO[size];
            }
        };
    }

    /**
     * Holds details of the uncropped image and video. cropOffset and imageCropOffset go out
     * through writeIntArray, which handles a null array the same way the string arrays do and
     * reads back as null.
     */
    public static class UncroppedVO implements Parcelable {
        @SerializedName("has_uncropped")
        public boolean hasUncropped;

        @SerializedName("image_uncropped")
        public String imageUncropped;

        @SerializedName("image_uncropped_retina")
        public String imageUncroppedRetina;

        @SerializedName("crop_offset")
        public int[] cropOffset;

        @SerializedName("image_crop_offset")
        public int[] imageCropOffset;

        @SerializedName("source_uncropped_width")
        public int sourceUncroppedWidth;

        @SerializedName("source_uncropped_height")
        public int sourceUncroppedHeight;

        @SerializedName("video_uncropped")
        public String videoUncropped;

        @SerializedName("cutter_uncropped_width")
        public int cutterUncroppedWidth;

        @SerializedName("cutter_uncropped_height")
        public int cutterUncroppedHeight;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.hasUncropped ? (byte) 1 : (byte) 0);
            dest.writeString(this.imageUncropped);
            dest.writeString(this.imageUncroppedRetina);
            // The two offset arrays are written back to back and must be read in the same order.
            dest.writeIntArray(this.cropOffset);
            dest.writeIntArray(this.imageCropOffset);
            dest.writeInt(this.sourceUncroppedWidth);
            dest.writeInt(this.sourceUncroppedHeight);
            dest.writeString(this.videoUncropped);
            dest.writeInt(this.cutterUncroppedWidth);
            dest.writeInt(this.cutterUncroppedHeight);
        }

        public UncroppedVO() {
        }

        protected UncroppedVO(Parcel in) {
            // The boolean byte is read first because it was written first.
            this.hasUncropped = in.readByte() != 0;
            this.imageUncropped = in.readString();
            this.imageUncroppedRetina = in.readString();
            this.cropOffset = in.createIntArray();
            this.imageCropOffset = in.createIntArray();
            this.sourceUncroppedWidth = in.readInt();
            this.sourceUncroppedHeight = in.readInt();
            this.videoUncropped = in.readString();
            this.cutterUncroppedWidth = in.readInt();
            this.cutterUncroppedHeight = in.readInt();
        }

        public static final Parcelable.Creator<UncroppedVO> CREATOR = new Parcelable.Creator<UncroppedVO>() {
            @Override
            public UncroppedVO createFromParcel(Parcel source) {
                return new UncroppedVO(source);
            }

            @Override
            public UncroppedVO[] newArray(int size) {
                return new UncroppedVO[size];
            }
        };
    }

    /**
     * Four ints written and read in the fixed order cutterIos, cutter, corrected, total. Each
     * stays 0 when its key is missing from the JSON.
     */
    public static class ReadyStateVO implements Parcelable {
        @SerializedName("cutter_ios")
        public int cutterIos;

        @SerializedName("cutter")
        public int cutter;

        @SerializedName("corrected")
        public int corrected;

        @SerializedName("total")
        public int total;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cutterIos);
            dest.writeInt(this.cutter);
            dest.writeInt(this.corrected);
            dest.writeInt(this.total);
        }

        public ReadyStateVO() {
        }

        protected ReadyStateVO(Parcel in) {
            this.cutterIos = in.readInt();
            this.cutter = in.readInt();
            this.corrected = in.readInt();
            this.total = in.readInt();
        }

        /**
         * Like the other creators, it only wraps the Parcel constructor, so all field handling
         * lives in that constructor.
         */
        public static final Parcelable.Creator<ReadyStateVO> CREATOR = new Parcelable.Creator<ReadyStateVO>() {
            @Override
            public ReadyStateVO createFromParcel(Parcel source) {
                return new ReadyStateVO(source);
            }

            @Override
            public ReadyStateVO[] newArray(int size) {
                return new ReadyStateVO[size];
            }
        };
    }
}
