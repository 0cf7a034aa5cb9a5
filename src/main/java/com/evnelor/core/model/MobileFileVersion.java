/*
 * Mutable holder for one audio URL that Gson reads from "audio_url".
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class MobileFileVersion {
    @SerializedName("audio_url")
    public String audioUrl;
}
