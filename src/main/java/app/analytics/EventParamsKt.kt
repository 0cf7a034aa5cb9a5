/*
 * Offers a lambda-based alternative to Builder: buildEventParams runs the block with the new
 * instance as receiver, and the put extensions write into valueMap.
 */
package app.analytics

fun buildEventParams(init: EventParams.() -> Unit): EventParams {
    val params = EventParams()
    params.init()
    return params
}

inline fun EventParams.putString(key: String, value: String) {
    valueMap[key] = value
}

inline fun EventParams.putInt(key: String, value: Int) {
    valueMap[key] = value.toString()
}

/**
 * Stored as "true" or "false".
 */
inline fun EventParams.putBoolean(key: String, value: Boolean) {
    valueMap[key] = value.toString()
}
