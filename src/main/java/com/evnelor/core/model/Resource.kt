package com.evnelor.core.model

/**
 * [Resource] is a wrapper for data provided to the UI. Each [Resource] holds information about
 * the [status] and can thus be used to decide how the data should be processed by the UI for
 * each of the [status] types.

 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    /**
     * Only error carries a message; success and loading always store null, so the UI should read
     * message only for ERROR.
     */
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(message: String?, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, message)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
