package app.json

import java.io.IOException
import p7.b0_2
import t7.e_2
import t7.g_2

/**
 * Forwards everything to [delegate]. Values of type [b0_2] are not written; they are
 * remembered by their JSON path in [pathValues] and a null is written in their place.
 */
class PathTrackingJsonWriter(wrappedWriter: g_2) : g_2 {
    /**
     * Every call is forwarded here; this wrapper keeps only the intercepted values and their
     * paths.
     */
    val delegate: g_2 = wrappedWriter
    /**
     * Keyed by the delegate's path at the time of the call, so a second value at the same path
     * replaces the first.
     */
    val pathValues = mutableMapOf<String, b0_2>()

    /**
     * Each override returns this wrapper rather than the delegate's result, so chained calls keep
     * passing through it and G keeps being intercepted.
     */
    override fun i(): PathTrackingJsonWriter {
        delegate.i()
        return this
    }

    override fun p(value: Double): PathTrackingJsonWriter {
        delegate.p(value)
        return this
    }

    override fun c(value: Int): PathTrackingJsonWriter {
        delegate.c(value)
        return this
    }

    override fun b(value: Long): PathTrackingJsonWriter {
        delegate.b(value)
        return this
    }

    override fun m0(value: String): PathTrackingJsonWriter {
        delegate.m0(value)
        return this
    }

    override fun G(value: b0_2): PathTrackingJsonWriter {
        // The path is read before the delegate writes anything for this value.
        pathValues[delegate.path] = value
        delegate.I0()
        return this
    }

    override fun Q(value: e_2): PathTrackingJsonWriter {
        delegate.Q(value)
        return this
    }

    override fun C(value: Boolean): PathTrackingJsonWriter {
        delegate.C(value)
        return this
    }

    override fun W(name: String): PathTrackingJsonWriter {
        delegate.W(name)
        return this
    }

    override fun h(): PathTrackingJsonWriter {
        delegate.h()
        return this
    }

    override fun I0(): PathTrackingJsonWriter {
        delegate.I0()
        return this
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

    override fun f(): PathTrackingJsonWriter {
        delegate.f()
        return this
    }

    override fun g(): PathTrackingJsonWriter {
        delegate.g()
        return this
    }
}
