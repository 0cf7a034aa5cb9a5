/*
 * Deserializes a JSON array of banners directly into a list, with Gson mapping each snake_case key
 * onto a banner field.
 */
package com.evnelor.core.responses

import com.google.gson.annotations.SerializedName

class MobileBannersResponse : ArrayList<MobileBannersResponse.MobileBanner>() {

    data class MobileBanner(
        @SerializedName("id") val id: Int,
        @SerializedName("kind") val kind: String,
        @SerializedName("action_text") val actionText: String,
        @SerializedName("action_url") val actionUrl: String?,
        @SerializedName("start_date") val startDate: String,
        @SerializedName("end_date") val endDate: String,
        @SerializedName("image_url") val imageUrl: String
    )
}
