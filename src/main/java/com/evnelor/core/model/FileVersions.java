/*
 * A template string with lists of version names and types, read from JSON.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileVersions {

    @SerializedName("template")
    public String template;
    @SerializedName("versions")
    public List<String> versions;
    @SerializedName("types")
    public List<String> types;
}
