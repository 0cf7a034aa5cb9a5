/*
 * Offers a lazily created time-of-day formatter and wall-clock milliseconds.
 */
package app.util.time

import java.text.SimpleDateFormat
import java.util.Locale

val formatter = lazy { SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT) }

fun currentTimeMillis() = System.currentTimeMillis()
