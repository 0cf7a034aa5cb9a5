/*
 * Request body for creating a coub. SerializedName maps each camelCase field to its snake_case
 * key. By default the coub is age restricted and reuse is off, unless these are set.
 */
package com.evnelor.android.dto.editor;

import com.google.gson.annotations.SerializedName;

public class CoubSimple {
    @SerializedName("age_restricted")
    public boolean ageRestricted = true;

    @SerializedName("allow_reuse")
    public boolean allowReuse = false;

    @SerializedName("original_visibility_type")
    public String originalVisibilityType;

    @SerializedName("channel_id")
    public int channelId;

    public String title;
    public String tags;

    @SerializedName("finalization_data")
    public FinalizationData finalizationData;
}
