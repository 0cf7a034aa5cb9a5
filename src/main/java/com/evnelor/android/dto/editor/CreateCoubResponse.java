/*
 * Response to a create request: a JSON array of errors, or the URL of the new coub.
 */
package com.evnelor.android.dto.editor;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonArray;

public class CreateCoubResponse {

    public JsonArray errors;

    @SerializedName("coub_url")
    public String coubUrl;

    public CreateCoubResponse() {
    }

}
