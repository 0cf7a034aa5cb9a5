package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class FinalizationDataWithCuttedAudio extends FinalizationData {

    public static final int $stable = 8;

    /**
     * Hides the field of the same name in FinalizationData. The getter and setter here read and
     * write only this one.
     */
    @SerializedName("cutted_audio_data")
    @Nullable
    private CuttedAudioData cuttedAudioData;



    @Nullable
    public final CuttedAudioData getCuttedAudioData() {
        return this.cuttedAudioData;
    }

    public final void setCuttedAudioData(@Nullable CuttedAudioData cuttedAudioData) {
        this.cuttedAudioData = cuttedAudioData;
    }
}
