package app.util

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Parses ISO 8601 date strings (YYYY-MM-DD) into LocalDate.
 */
object IsoDateParser {
    
    /**
     * Parse an ISO date string into a LocalDate.
     *
     * @param isoLocalDateString ISO date string in format YYYY-MM-DD (e.g., "1985-05-14")
     * @return LocalDate representing the parsed date
     * @throws java.time.format.DateTimeParseException if the string cannot be parsed
     */
    fun parseIsoDate(isoLocalDateString: String): LocalDate {
        // ISO_LOCAL_DATE is strict, so "1985-5-14" or a trailing time part throws instead of
        // parsing.
        return LocalDate.parse(isoLocalDateString, DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
