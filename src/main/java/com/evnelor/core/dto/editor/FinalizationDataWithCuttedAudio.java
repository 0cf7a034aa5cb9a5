package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class FinalizationDataWithCuttedAudio extends FinalizationData {

    public static final int $stable = 8;

    /**
     * Transient, so Gson meets "cutted_audio_data" only once: the getter and setter here read and
     * write the field of the same name in FinalizationData, which Gson writes and reads.
     */
    @SerializedName("cutted_audio_data")
    @Nullable
    private transient CuttedAudioData cuttedAudioData;



    @Nullable
    public final CuttedAudioData getCuttedAudioData() {
        return super.cuttedAudioData;
    }

    public final void setCuttedAudioData(@Nullable CuttedAudioData cuttedAudioData) {
        super.cuttedAudioData = cuttedAudioData;
    }
}
