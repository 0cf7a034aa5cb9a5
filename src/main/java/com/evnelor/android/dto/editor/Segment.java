/*
 * A clip cut from a recorded video, given by record id, a beginning and an ending time, and a
 * type.
 */
package com.evnelor.android.dto.editor;

import com.google.gson.annotations.SerializedName;

public class Segment {
    @SerializedName("record_id")
    public int videoRecordId;
    public float beginning;
    public float ending;
    public String type;
}
