package dates

import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads an ISO 8601 date-time as the chat API sends it (e.g. "2024-05-01T12:30:00.000Z" or with
 * an offset such as "+03:00"). Null text, or text in another form, gives null.
 */
fun String?.parseTimestamp(): Timestamp? {
    val text = this ?: return null
    return try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(text)?.let { Timestamp(it.time) }
    } catch (e: ParseException) {
        null
    }
}
