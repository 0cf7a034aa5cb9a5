/*
 * A category with id, title, visibility, subscriber count and three image URLs, plus a helper that
 * turns categories into id strings.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class CategoryVO {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("permalink")
    public String permalink;
    @SerializedName("visible")
    public boolean visible;
    @SerializedName("subscriptions_count")
    public int subscriptionsCount;
    @SerializedName("small_image_url")
    public String smallImageUrl;
    @SerializedName("med_image_url")
    public String mediumImageUrl;
    @SerializedName("big_image_url")
    public String bigImageUrl;


    /**
     * Null or empty input gives a new empty array. Otherwise ids keep their order, so categories
     * with ids 3 and 15 give {"3", "15"}. Every element must be non-null.
     */
    public static String[] getAsIdsArray(CategoryVO[] categories) {
        if (categories == null || categories.length == 0) {
            return new String[0];
        }
        String[] ids = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            ids[i] = Integer.toString(categories[i].id);
        }
        return ids;

    }
}
