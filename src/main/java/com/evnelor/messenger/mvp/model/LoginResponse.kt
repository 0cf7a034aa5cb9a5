/*
 * Gson maps the JSON fields api_token and user onto this response.
 */
package com.evnelor.messenger.mvp.model

import com.google.gson.annotations.SerializedName

class LoginResponse(@field:SerializedName("api_token")
val apiToken: String, @field:SerializedName("user")
val user: User) {
}
