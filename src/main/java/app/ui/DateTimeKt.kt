/*
 * Parses an ISO-8601 timestamp that carries an offset, shifts it to the same instant in the
 * device's default zone, then drops the zone.
 */
package app.ui

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

fun String.toLocalDateTime(): LocalDateTime = ZonedDateTime.parse(this, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    .withZoneSameInstant(ZoneId.systemDefault())
    .toLocalDateTime()
