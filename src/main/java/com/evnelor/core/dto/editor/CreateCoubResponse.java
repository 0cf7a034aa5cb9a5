/*
 * Reply to coub creation: errors as a raw JSON array, and the coub URL.
 */
package com.evnelor.core.dto.editor;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonArray;

public class CreateCoubResponse {

    @SerializedName("errors")
    public JsonArray errors;

    @SerializedName("coub_url")
    public String coubUrl;

}
