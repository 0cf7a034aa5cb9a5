package dates

import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads an ISO 8601 date-time as the chat API sends it, with or without milliseconds and with
 * "Z" or an offset (e.g. "2024-05-01T12:30:00.000Z", "2024-05-01T12:30:00+03:00"). Null text, or
 * text in another form, gives null.
 */
fun String?.parseTimestamp(): Timestamp? {
    val text = this ?: return null
    for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")) {
        try {
            val date = SimpleDateFormat(pattern, Locale.US).parse(text) ?: continue
            return Timestamp(date.time)
        } catch (e: ParseException) {
            // the next form
        }
    }
    return null
}
