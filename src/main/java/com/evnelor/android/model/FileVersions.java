/*
 * Gson-mapped file types, versions and a template string, which CoubUriUtils reads to build media
 * URLs.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileVersions {
    @SerializedName("types")
    public List<String> types;

    @SerializedName("versions")
    public List<String> versions;

    @SerializedName("template")
    public String template;
}
