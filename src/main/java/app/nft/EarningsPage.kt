package app.nft

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's earnings history (GET users/earnings): the rewards accrued, newest first,
 * and the cursor of the next page (null on the last).
 */
data class EarningsPage(
    @SerializedName("earnings") val earnings: List<Earning> = emptyList(),
    @SerializedName("next_cursor") val nextCursor: String? = null,
) {
    /**
     * A reward: what it was for, when, the amount in raw token units, and whether it is still
     * accumulating (rewards for uploads are paid out once their batch is done).
     */
    data class Earning(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("amount") val amount: String,
        @SerializedName("uploaded") val uploaded: Boolean = false,
    )
}
