package app.resources2

/**
 * Holds a value that may be absent, so a stream that cannot carry null (an Rx relay) can still
 * publish "nothing".
 */
data class Optional<T>(val value: T?)
