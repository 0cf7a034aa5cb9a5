/*
 * Groups a high and a medium MediaFile under keys from ModelsFieldsNames. Html5Versions holds one
 * of these for audio and one for video.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public final class MediaVersions {

    @SerializedName(ModelsFieldsNames.HIGH)
    public final MediaFile high;

    @SerializedName(ModelsFieldsNames.MED)
    public final MediaFile med;

    public MediaVersions(MediaFile high, MediaFile med) {
        this.high = high;
        this.med = med;
    }

    public final MediaFile getHigh() {
        return high;
    }

    public final MediaFile getMed() {
        return med;
    }
}
