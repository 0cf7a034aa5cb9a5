/*
 * Converts between decimal strings, integer-scaled amounts and grouped display text, and formats
 * date-times as day, short month, two-digit year and time.
 */
package app.text2

import java.math.BigDecimal
import java.text.DecimalFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun parseDecimal(s: String?): BigDecimal =
	s?.toBigDecimalOrNull() ?: BigDecimal.ZERO

fun parseScaledDecimal(s: String, scale: Int): BigDecimal =
	parseDecimal(s) * BigDecimal.TEN.pow(scale)

/**
 * Shifts the point back by scale, so 1234567 with scale 2 becomes 12345.67. The fraction digits
 * are fixed to minScale, or to the stripped value's own scale when minScale is null or the
 * receiver equals an unscaled zero.
 */
fun BigDecimal.toGroupSign(scale: Int, minScale: Int? = null): String {
	val safeThis = movePointLeft(scale).stripTrailingZeros()
	val safeMinScale = minScale.takeUnless { this == BigDecimal.ZERO } ?: safeThis.scale()
	val format = DecimalFormat().apply {
		isGroupingUsed = true
		minimumFractionDigits = safeMinScale
		maximumFractionDigits = safeMinScale
	}
	return format.format(safeThis)
}

fun LocalDateTime.formatMediumString(): String =
	format(PATTERN_DATE_TIME)

private val PATTERN_DATE_TIME =
	DateTimeFormatter.ofPattern("dd MMM yy, HH:mm")
