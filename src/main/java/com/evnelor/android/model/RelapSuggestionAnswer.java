/*
 * Groups RelapSuggestion entries under a group id read from rec_group_id and recs; getRecs returns
 * the stored list itself.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelapSuggestionAnswer {

    @SerializedName("rec_group_id")
    private String groupId;
    @SerializedName("recs")
    private List<RelapSuggestion> recs;

    public String getGroupId() {
        return this.groupId;
    }

    public List<RelapSuggestion> getRecs() {
        return this.recs;
    }
}
