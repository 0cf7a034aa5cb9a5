/*
 * Holds the api_token value, mapped by Gson from its snake_case JSON key.
 */
package com.evnelor.core.dto

import com.google.gson.annotations.SerializedName

data class TelegramAuthResponse(
		@SerializedName("api_token") val apiToken: String
)
