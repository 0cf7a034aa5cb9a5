package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of a coub or a search suggestion, as the API sends it.
 */
public class TagVO {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
}
