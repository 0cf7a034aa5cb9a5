/*
 * Coub fields for publishing, each bound to a snake_case JSON key, with FinalizationData nested
 * under finalization_data.
 */
package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

import app.analytics.EventParams;

public class CoubSimple {

    @SerializedName("title")
    public String title;

    @SerializedName("tags")
    public String tags;

    /**
     * With no SerializedName, Gson uses the field name params as its key.
     */
    public EventParams params;

    @SerializedName("categories")
    public String[] categories;

    /**
     * Defaults to true, as allowReuse does, whenever neither the JSON nor a caller sets it.
     */
    @SerializedName("age_restricted")
    public boolean ageRestricted = true;

    @SerializedName("allow_reuse")
    public boolean allowReuse = true;

    @SerializedName("original_visibility_type")
    public String originalVisibilityType;

    @SerializedName("published_at")
    public String publishedAt;

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("published")
    public boolean published;

    @SerializedName("finalization_data")
    public FinalizationData finalizationData;


}
