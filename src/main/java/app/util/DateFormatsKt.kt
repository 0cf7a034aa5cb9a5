/*
 * Extension helpers that format java.time dates with fixed patterns and convert between
 * LocalDateTime and java.util.Date through the device's default time zone.
 */
package app.util

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * Month names come from the default locale, so "MMM d" prints "May 14" in English.
 */
fun LocalDate.formatMonthDay(): String {
    return format(DateTimeFormatter.ofPattern("MMM d"))
}

fun LocalDate.formatMonthDayYear(): String {
    return format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
}

fun LocalDateTime.formatDateTimeShort(): String {
    return format(DateTimeFormatter.ofPattern("d MMM yy HH:mm"))
}

/**
 * A local time falling in a daylight-saving gap or overlap is shifted or resolved by atZone.
 */
fun LocalDateTime.toDate(): Date {
    val instant = this.atZone(ZoneId.systemDefault()).toInstant()
    return Date.from(instant)
}

fun Date.toLocalDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(this.toInstant(), ZoneId.systemDefault())
}
