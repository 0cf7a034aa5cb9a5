/*
 * Gson wrapper that reads the "communities" array into CommunityResponse items.
 */
package com.evnelor.core.responses

import com.google.gson.annotations.SerializedName

data class CommunityListResponse(
    @SerializedName("communities")
    val data: List<CommunityResponse>
)
