/*
 * Read-only recommendation entry that Gson maps into private fields, exposed through getters.
 * getPermalink derives a permalink by stripping a fixed view-page URL prefix from url.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

public class RelapSuggestion {

    @SerializedName("rec_id")
    private String recId;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("url")
    private String url;
    @SerializedName("alg_id")
    private String algId;
    @SerializedName("is_ad")
    private boolean isAd;
    @SerializedName("title")
    private String title;


    public String getRecId() {
        return this.recId;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getUrl() {
        return this.url;
    }

    public String getAlgId() {
        return this.algId;
    }

    public boolean isAd() {
        return this.isAd;
    }

    public String getTitle() { return this.title; }

    public String getPermalink() {
        // Replaces every occurrence of the prefix, and a url without that exact prefix comes back
        // unchanged.
        return getUrl().replace("http://evnelor.com/view/", "");
    }
}
