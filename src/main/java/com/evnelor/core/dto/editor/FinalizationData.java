/*
 * Editing settings for a coub: segments, two audio volumes, a mute flag, cut audio data and a
 * playback string.
 */
package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

public class FinalizationData {

    public PublishSegment[] segments;

    /**
     * Boxed Float, so an unset volume stays null, and Gson omits null fields by default.
     */
    @SerializedName("audio_volume")
    public Float audioVolume;

    @SerializedName("internal_audio_volume")
    public Float internalAudioVolume;

    public boolean mute;

    @SerializedName("cutted_audio_data")
    public CuttedAudioData cuttedAudioData;

    public String playback;
}
