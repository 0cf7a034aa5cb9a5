/*
 * Models server failures as a sealed set of exception kinds, so a `when` can cover every case.
 * Kinds with no payload are singleton objects; BadRequest and Unprocessable carry response
 * details.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

sealed class ServerException : Exception() {

    object ServiceUnavailable : ServerException()

    object InternalServerError : ServerException()

    data class BadRequest(
        val code: Int,
        /**
         * Response if has (just string)
         */
        val response: String? = null
    ) : ServerException()

    object Conflict : ServerException()

    object NotFound : ServerException()

    /**
     * Gson fills errorCode and msg from the JSON keys "error" and "message".
     */
    data class Unprocessable(
        val status: String?,
        val errors: Map<String, List<String>>?,
        @SerializedName("error") val errorCode: Int?,
        @SerializedName("message") val msg: String?
    ) : ServerException()

    object Unauthorized : ServerException()

    object Unknown : ServerException()
}
