/*
 * Response holding the edited channel, read from the channel key.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class EditChannelResponse(
        @SerializedName("channel") val channel: ChannelVO
)
