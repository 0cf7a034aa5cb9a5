/*
 * Holds the coubs list from JSON; getCoubs returns that same list, which is null when the key is
 * absent.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoubSuggestionAnswer {

    @SerializedName("coubs")
    private List<CoubSuggestion> coubs;

    public List<CoubSuggestion> getCoubs() {
        return coubs;
    }
}
