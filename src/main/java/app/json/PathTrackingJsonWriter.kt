package app.json

import java.io.IOException
import com.apollographql.apollo3.api.Upload
import com.apollographql.apollo3.api.json.JsonNumber
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Forwards everything to [delegate]. Values of type [Upload] are not written; they are
 * remembered by their JSON path in [pathValues] and a null is written in their place.
 */
class PathTrackingJsonWriter(wrappedWriter: JsonWriter) : JsonWriter {
    /**
     * Every call is forwarded here; this wrapper keeps only the intercepted values and their
     * paths.
     */
    val delegate: JsonWriter = wrappedWriter
    /**
     * Keyed by the delegate's path at the time of the call, so a second value at the same path
     * replaces the first.
     */
    val pathValues = mutableMapOf<String, Upload>()

    /**
     * Each override returns this wrapper rather than the delegate's result, so chained calls keep
     * passing through it and value(Upload) keeps being intercepted.
     */
    override fun beginArray(): PathTrackingJsonWriter {
        delegate.beginArray()
        return this
    }

    override fun value(value: Double): PathTrackingJsonWriter {
        delegate.value(value)
        return this
    }

    override fun value(value: Int): PathTrackingJsonWriter {
        delegate.value(value)
        return this
    }

    override fun value(value: Long): PathTrackingJsonWriter {
        delegate.value(value)
        return this
    }

    override fun value(value: String): PathTrackingJsonWriter {
        delegate.value(value)
        return this
    }

    override fun value(value: Upload): PathTrackingJsonWriter {
        // The path is read before the delegate writes anything for this value.
        pathValues[delegate.path] = value
        delegate.nullValue()
        return this
    }

    override fun value(value: JsonNumber): PathTrackingJsonWriter {
        delegate.value(value)
        return this
    }

    override fun value(value: Boolean): PathTrackingJsonWriter {
        delegate.value(value)
        return this
    }

    override fun name(name: String): PathTrackingJsonWriter {
        delegate.name(name)
        return this
    }

    override fun endArray(): PathTrackingJsonWriter {
        delegate.endArray()
        return this
    }

    override fun nullValue(): PathTrackingJsonWriter {
        delegate.nullValue()
        return this
    }

    override fun flush() {
        delegate.flush()
    }

    /**
     * Closing the delegate leaves pathValues in place for the caller to read.
     */
    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    /**
     * Taken from the delegate so that pathValues keys match the delegate's own paths.
     */
    override val path: String
        get() = delegate.path

    override fun beginObject(): PathTrackingJsonWriter {
        delegate.beginObject()
        return this
    }

    override fun endObject(): PathTrackingJsonWriter {
        delegate.endObject()
        return this
    }
}
