/*
 * Holds a coub's settings for Gson, which reads and writes each public field under the JSON key
 * given by its ModelsFieldsNames constant.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class CoubSettingsVO {
    @SerializedName(ModelsFieldsNames.ID) public int id;
    @SerializedName(ModelsFieldsNames.CHANNEL_ID) public int channelId;
    @SerializedName(ModelsFieldsNames.TITLE) public String title;
    @SerializedName(ModelsFieldsNames.PERMALINK) public String permalink;
    /**
     * Categories come as a JSON array, while tags are one plain string.
     */
    @SerializedName(ModelsFieldsNames.CATEGORIES) public String[] categories;
    @SerializedName(ModelsFieldsNames.TAGS) public String tags;
    @SerializedName(ModelsFieldsNames.VISIBILITY_TYPE) public String visibilityType;

}
