/*
 * Carries one segment for JSON exchange through Gson as public fields: type, record id, mute flag,
 * beginning, ending, and crop and scale arrays.
 */
package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

public class PublishSegment {

    @SerializedName("type")
    public String type;

    /**
     * Serialized under the key record_id.
     */
    @SerializedName("record_id")
    public int videoRecordId;

    @SerializedName("mute")
    public boolean mute;

    @SerializedName("beginning")
    public float beginning;

    @SerializedName("ending")
    public float ending;

    @SerializedName("crop")
    public int[] crop;

    @SerializedName("scale")
    public int[] scale;

}
