/*
 * Holds the single audio URL of the mobile file version.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

public class MobileFileVersion {
    @SerializedName("audio_url")
    public String audioUrl;
}
