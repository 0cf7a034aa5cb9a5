/*
 * Status reply that also carries an API token read from "api_token".
 */
package com.evnelor.core.responses

import com.google.gson.annotations.SerializedName

class StatusWithToken(status: String, @SerializedName("api_token") val apiToken: String) : Status(status)
