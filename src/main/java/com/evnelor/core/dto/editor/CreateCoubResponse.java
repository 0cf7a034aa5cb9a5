package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

/**
 * coubUrl stays null when the response carries no "coub_url" key.
 */
public class CreateCoubResponse {

    @SerializedName("errors")
    public JSONArray errors;

    @SerializedName("coub_url")
    public String coubUrl;

}
