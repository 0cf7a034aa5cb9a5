/*
 * Finalization data that also carries an audio track id, sent under audio_track_id.
 */
package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

public class FinalizationDataWithAudio extends FinalizationData {

    @SerializedName("audio_track_id")
    public int audioRecordId;

}
