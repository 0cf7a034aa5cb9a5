/*
 * Extends CoubsResponse with the recommendation_id JSON field, which Gson reads into
 * recommendationId. The field stays null when the response omits it.
 */
package com.evnelor.core.service;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class SmartFeedResponse extends CoubsResponse {

    @SerializedName("recommendation_id")
    @Nullable
    private String recommendationId;

    @Nullable
    public final String getRecommendationId() {
        return recommendationId;
    }

    public final void setRecommendationId(@Nullable String recommendationId) {
        this.recommendationId = recommendationId;
    }
}
