/*
 * Gson-mapped media URL paired with an int size. The JSON keys come from ModelsFieldsNames
 * constants, and both fields are final.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public final class MediaFile {

    @SerializedName(ModelsFieldsNames.URL)
    public final String url;

    @SerializedName(ModelsFieldsNames.SIZE)
    public final int size;

    public MediaFile(String url, int size) {
        this.url = url;
        this.size = size;
    }

    public final int getSize() {
        return size;
    }

    public final String getUrl() {
        return url;
    }
}
