/*
 * Binds a segment list with its coub and channel objects, and reads two finalization values from
 * the coub.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SegmentsVO {

    @SerializedName(ModelsFieldsNames.SEGMENTS)
    public List<SegmentVO> segments;

    @SerializedName(ModelsFieldsNames.COUB)
    public ChannelVO coub;

    @SerializedName(ModelsFieldsNames.CHANNEL)
    public ChannelVO channel;

    /**
     * Requires coub to be non-null; returns null when the coub has no finalization data, and
     * otherwise that data's internal audio volume.
     */
    public Float internalAudioVolume() {
        ChannelVO.FinalizationDataShort finalizationData = coub.getFinalizationData();
        return finalizationData != null ? finalizationData.getInternalAudioVolume() : null;
    }

    /**
     * Follows the same null handling as internalAudioVolume, returning the playback value.
     */
    public String playback() {
        ChannelVO.FinalizationDataShort finalizationData = coub.getFinalizationData();
        return finalizationData != null ? finalizationData.getPlayback() : null;
    }

    /**
     * Describes one segment; numeric fields whose keys are absent stay 0, and object and array
     * fields stay null.
     */
    public static class SegmentVO {

        @SerializedName(ModelsFieldsNames.ID)
        public int id;

        @SerializedName(ModelsFieldsNames.TYPE)
        public String type;

        @SerializedName(ModelsFieldsNames.DURATION)
        public float duration;

        @SerializedName(ModelsFieldsNames.POSSIBLE_TITLE)
        public String possibleTitle;

        @SerializedName(ModelsFieldsNames.SOURCE_HEIGHT)
        public int sourceHeight;

        @SerializedName(ModelsFieldsNames.SOURCE_WIDTH)
        public int sourceWidth;

        @SerializedName(ModelsFieldsNames.STATUS_URL)
        public String statusUrl;

        @SerializedName(ModelsFieldsNames.SCREENS)
        public String[] screens;

        @SerializedName(ModelsFieldsNames.SCREENS_RETINA)
        public String[] screensRetina;

        @SerializedName(ModelsFieldsNames.VIDEO)
        public String video;

        @SerializedName(ModelsFieldsNames.CUTTER_SORENSON)
        public String cutterSorenson;

        @SerializedName(ModelsFieldsNames.CUTTER_IOS)
        public String cutterIos;

        @SerializedName(ModelsFieldsNames.PERCENT)
        public int percent;

        @SerializedName(ModelsFieldsNames.PERCENT_CUTTER_IOS)
        public int percentCutterIos;
    }

}
