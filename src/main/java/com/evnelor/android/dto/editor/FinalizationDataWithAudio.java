/*
 * Final edit settings that also send an audio track id under the audio_track_id key.
 */
package com.evnelor.android.dto.editor;

import com.google.gson.annotations.SerializedName;

public class FinalizationDataWithAudio extends FinalizationData {
    @SerializedName("audio_track_id")
    public int audioRecordId;

}
