/*
 * Wraps the list under the "coubs" key; getCoubs hands back that same list, or null when the key
 * is absent.
 */
package com.evnelor.android.model;

import com.evnelor.core.model.CoubSuggestion;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoubSuggestionAnswer {
    @SerializedName("coubs")
    private List<CoubSuggestion> coubs;

    public List<CoubSuggestion> getCoubs() {
        return coubs;
    }
}
