/*
 * Holds three optional groups of version data that Gson fills from the JSON keys web, html5 and
 * integrations.
 */
package com.evnelor.core.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class VideoVersions {

    /**
     * Unlike the other two fields, this one is not final and has no getter, so it is read and can
     * be reassigned directly.
     */
    @SerializedName("web")
    public FileVersions web;

    @SerializedName("html5")
    @Nullable
    public final Html5Versions html5;

    @SerializedName("integrations")
    @Nullable
    public final Integrations integrations;

    public VideoVersions(@Nullable FileVersions web, @Nullable Html5Versions html5, @Nullable Integrations integrations) {
        this.web = web;
        this.html5 = html5;
        this.integrations = integrations;
    }

    @Nullable
    public final Html5Versions getHtml5() {
        return html5;
    }

    @Nullable
    public final Integrations getIntegrations() {
        return integrations;
    }

    public VideoVersions() {
        this(null, null, null);
    }
}
