package request

/**
 * A request's lifecycle as a screen shows it (RequestStateHolder.status).
 */
object Request {
    enum class Status {
        LOADING,
        SUCCESS,
        ERROR
    }
}
