/*
 * Holds an upload's audio details as immutable, nullable fields, with @SerializedName giving each
 * field its JSON key, and passes them between Android components as a Parcelable. writeToParcel
 * and Creator.createFromParcel share one field order and one encoding, so adding, removing or
 * reordering a field means changing both together. The mask constructor lets a caller set chosen
 * arguments to null. The no-argument constructor uses it to build an instance whose fields are all
 * null.
 */
package com.evnelor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.DefaultArgumentMarker;
import unnamed.NullChecks;

public final class UploadAudioStatus implements Parcelable {

    @SerializedName("id")
    public final Integer id;

    @SerializedName("name")
    public final String name;

    @SerializedName("title")
    public final String title;

    @SerializedName("artist")
    public final String artist;

    @SerializedName("album")
    public final String album;

    @SerializedName("year")
    public final Integer year;

    @SerializedName("itunes_url")
    public final String itunesUrl;

    @SerializedName("amazon_url")
    public final String amazonUrl;

    @SerializedName("detected_by")
    public final String detectedBy;

    @SerializedName("external_download_id")
    public final Integer externalDownloadId;

    /**
     * The JSON key is "file", and the constructor parameter is also called file, but the field and
     * its getter use the name fileUrl.
     */
    @SerializedName("file")
    public final String fileUrl;

    @SerializedName("image")
    public final String imageUrl;

    @SerializedName("type")
    public final String type;

    @SerializedName("service_name")
    public final String serviceName;

    @SerializedName("url")
    public final String url;

    /**
     * Boxed so that it can hold three states: true, false, or null when absent. writeToParcel
     * keeps all three.
     */
    @SerializedName("has_embed")
    public final Boolean hasEmbed;

    /**
     * Stores every argument exactly as given, with no checks, so any field may be null. Parameter
     * order is also the order in which createFromParcel reads values from a Parcel.
     */
    public UploadAudioStatus(
            Integer id,
            String name,
            String title,
            String artist,
            String album,
            Integer year,
            String itunesUrl,
            String amazonUrl,
            String detectedBy,
            Integer externalDownloadId,
            String file,
            String imageUrl,
            String type,
            String serviceName,
            String url,
            Boolean hasEmbed
    ) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.year = year;
        this.itunesUrl = itunesUrl;
        this.amazonUrl = amazonUrl;
        this.detectedBy = detectedBy;
        this.externalDownloadId = externalDownloadId;
        this.fileUrl = file;
        this.imageUrl = imageUrl;
        this.type = type;
        this.serviceName = serviceName;
        this.url = url;
        this.hasEmbed = hasEmbed;
    }

    /**
     * Passes 16 nulls, then the mask 65535 and a null marker. 65535 has bits 1 through 32768 set
     * (all low 16 bits), so the mask constructor turns every one of the 16 arguments into null.
     */
    public UploadAudioStatus() {
        this(null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, 65535, null
        );
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            NullChecks.checkParameter(in, "in");
            // Java evaluates constructor arguments left to right, so the reads happen in parameter
            // order and must match the writes in writeToParcel. Each nullable number reads a flag
            // first and reads the value only when the flag is non-zero. The last argument turns a
            // stored 1 or 0 into true or false.
            return new UploadAudioStatus(
                    in.readInt() != 0 ? in.readInt() : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() != 0 ? in.readInt() : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() != 0 ? in.readInt() : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() != 0 ? in.readInt() != 0 : null
            );
        }

        @Override
        public final Object[] newArray(int size) {
            return new UploadAudioStatus[size];
        }
    }

    public final Integer getExternalDownloadId() {
        return externalDownloadId;
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final String getTitle() {
        return title;
    }

    // Each set bit in mask replaces the matching argument with null.
    public UploadAudioStatus(Integer id,
                             String name, String title,
                             String artist, String album,
                             Integer year, String itunesUrl,
                             String amazonUrl, String detectedBy,
                             Integer externalDownloadId, String file,
                             String imageUrl, String type,
                             String serviceName, String url, Boolean hasEmbed,
                             int mask, DefaultArgumentMarker marker) {
        // Bit n (value 2^n) controls the n-th argument in parameter order. For example, mask 6 is
        // 2 | 4, so name and title become null and every other argument is kept as given. The
        // marker is never read.
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : name,
                (mask & 4) != 0 ? null : title,
                (mask & 8) != 0 ? null : artist,
                (mask & 16) != 0 ? null : album,
                (mask & 32) != 0 ? null : year,
                (mask & 64) != 0 ? null : itunesUrl,
                (mask & 128) != 0 ? null : amazonUrl,
                (mask & 256) != 0 ? null : detectedBy,
                (mask & 512) != 0 ? null : externalDownloadId,
                (mask & 1024) != 0 ? null : file,
                (mask & 2048) != 0 ? null : imageUrl,
                (mask & 4096) != 0 ? null : type,
                (mask & 8192) != 0 ? null : serviceName,
                (mask & 16384) != 0 ? null : url,
                (mask & 32768) != 0 ? null : hasEmbed);
    }

    public final String getAlbum() {
        return album;
    }

    public final String getArtist() {
        return artist;
    }

    public final String getAmazonUrl() {
        return amazonUrl;
    }

    public final String getUrl() {
        return url;
    }

    public final String getDetectedBy() {
        return detectedBy;
    }

    public final Boolean getHasEmbed() {
        return hasEmbed;
    }

    public final Integer getId() {
        return id;
    }

    public final Integer getYear() {
        return year;
    }

    public final String getItunesUrl() {
        return itunesUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getType() {
        return type;
    }

    public final String getServiceName() {
        return serviceName;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: strings go through writeString. Each nullable Integer or Boolean is written as a
     * presence flag, then its value. The field order is the exact order that createFromParcel
     * reads.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        NullChecks.checkParameter(parcel, "parcel");
        // For example, id 42 writes 1 then 42, while a null id writes a single 0 and no value. The
        // reader relies on this to tell null apart from 0.
        if (this.id != null) {
            parcel.writeInt(1);
            parcel.writeInt(this.id.intValue());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeString(this.artist);
        parcel.writeString(this.album);
        if (this.year != null) {
            parcel.writeInt(1);
            parcel.writeInt(this.year.intValue());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(this.itunesUrl);
        parcel.writeString(this.amazonUrl);
        parcel.writeString(this.detectedBy);
        if (this.externalDownloadId != null) {
            parcel.writeInt(1);
            parcel.writeInt(this.externalDownloadId.intValue());
        } else {
            parcel.writeInt(0);
        }

        // Written in the slot of the constructor's file parameter, so it comes back into fileUrl.
        parcel.writeString(this.fileUrl);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.type);
        parcel.writeString(this.serviceName);
        parcel.writeString(this.url);
        // true writes 1 then 1, false writes 1 then 0, and null writes only 0.
        if (this.hasEmbed != null) {
            parcel.writeInt(1);
            parcel.writeInt(this.hasEmbed.booleanValue() ? 1 : 0);
        } else {
            parcel.writeInt(0);
        }

    }
}
