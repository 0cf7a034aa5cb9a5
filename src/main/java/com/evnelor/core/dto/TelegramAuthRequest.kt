/*
 * Holds a Telegram login payload as a data class, with Gson mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.evnelor.core.dto

import com.google.gson.annotations.SerializedName

data class TelegramAuthRequest(
		val id: Long,
		@SerializedName("first_name") val firstName: String,
		@SerializedName("last_name") val lastName: String,
		val username: String,
		@SerializedName("photo_url") val photoUrl: String,
		@SerializedName("auth_date") val authDate: Long,
		val hash: String
)
