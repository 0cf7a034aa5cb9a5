/*
 * Extends CoubsResponse with the search_id JSON field, which Gson maps into searchId; searchId
 * stays null when the response omits it.
 */
package com.evnelor.core.service;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class SearchCoubsResponse extends CoubsResponse {
    @SerializedName("search_id")
    @Nullable
    private String searchId;

    @Nullable
    public final String getSearchId() {
        return searchId;
    }

    public final void setSearchId(@Nullable String searchId) {
        this.searchId = searchId;
    }
}
