/*
 * Gson-mapped editor segment holding beginning and ending floats, crop and scale integer arrays,
 * and a record id read from the JSON key record_id.
 */
package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

public class Segment {
    @SerializedName("type")
    public String type;

    @SerializedName("beginning")
    public float beginning;
    @SerializedName("ending")
    public float ending;

    @SerializedName("crop")
    public int[] crop;
    @SerializedName("scale")
    public int[] scale;

    @SerializedName("record_id")
    public int videoRecordId;
}
