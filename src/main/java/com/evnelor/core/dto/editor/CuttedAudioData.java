/*
 * Holds one cut of an audio track for JSON exchange through Gson: the track id plus beginning and
 * ending points, held in public fields with plain getters and setters.
 */
package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

public final class CuttedAudioData {

    /**
     * Gson reads and writes this field under the key audio_track_id, so the JSON name differs from
     * the Java name.
     */
    @SerializedName("audio_track_id")
    public int audioRecordId;

    @SerializedName("beginning")
    public float beginning;


    @SerializedName("ending")
    public float ending;

    public final int getAudioRecordId() {
        return audioRecordId;
    }

    public final float getBeginning() {
        return beginning;
    }

    public final float getEnding() {
        return ending;
    }


    public final void setAudioRecordId(int audioRecordId) {
        this.audioRecordId = audioRecordId;
    }

    public final void setBeginning(float beginning) {
        this.beginning = beginning;
    }


    public final void setEnding(float ending) {
        this.ending = ending;
    }


}
