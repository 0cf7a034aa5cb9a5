/*
 * Restricts a text field to an unsigned decimal number within limits on digit counts and value.
 * Each edit is rewritten with a dot separator and applied to the current text. The result is then
 * checked for parsing, the maximum value, leading zeros and digit counts. Returning an empty
 * string blocks the edit.
 */
package app.text2

import android.text.InputFilter
import android.text.Spanned
import java.text.DecimalFormatSymbols

class DecimalInputFilter(
	private val maxIntegerDigits: Int = Int.MAX_VALUE,
	private val maxDecimalDigits: Int = Int.MAX_VALUE,
	private val maxValue: Double = Double.MAX_VALUE,
) : InputFilter {

	private val separator: String by lazy { DecimalFormatSymbols().decimalSeparator.toString() }

	override fun filter(
		source: CharSequence, start: Int, end: Int,
		dest: Spanned, dstart: Int, dend: Int,
	): CharSequence? {
		// Working with a dot keeps the checks below independent of the locale's separator.
		val sourceEdit = source.toString().replace("\\$separator".toRegex(), ".")
		val destEdit = dest.toString().replace("\\$separator".toRegex(), ".")

		// Rejects any typed text that holds a character other than a digit or dot. An empty
		// source, as in a deletion, also lands here and is returned as the same empty text.
		if (!sourceEdit.matches("\\.*[0-9.]+\\.*".toRegex()))
			return ""

		// This is the prospective full text, with any selected range replaced by the source.
		val inserted = insertChars(sourceEdit, destEdit.removeRange(dstart, dend), dstart)

		// null means the input is accepted as typed
		var result: CharSequence? = null
		if (inserted.isNotEmpty()) {
			val value = stripNonNumeric(inserted)
			// Text that does not parse, such as "1.2.3", is rejected; a leading "." reads as "0.", so
			// ".5" can be typed from an empty field.
			val doubleValue = "0$value".toDoubleOrNull() ?: return ""
			result = filterByMax(doubleValue, value)
		}

		// Accepted text is handed back with dots turned into the locale separator, so in a comma
		// locale a typed "," stays ",".
		return (result ?: sourceEdit).replace("\\.".toRegex(), separator)
	}

	private fun insertChars(insertion: CharSequence, text: CharSequence, index: Int): String =
		if (text.toString().isEmpty()) insertion.toString()
		else if (insertion.toString().isEmpty()) deleteCharAt(text, index)
		else StringBuilder(text).insert(index, insertion).toString()

	private fun stripNonNumeric(s: String): String =
		s.replace("[^0-9?!.]".toRegex(), "")

	private fun filterByMax(doubleValue: Double, s: String): CharSequence? =
		if (doubleValue > maxValue) ""
		else validateInput(s)

	private fun validateInput(s: String): CharSequence? =
		if (hasLeadingZeros(s)) ""
		else if (hasDecimalPoint(s)) checkDecimalPart(s)
		else checkIntegerPart(s.length)

	private fun hasLeadingZeros(s: String): Boolean =
		s.length > 1 && s[0] == '0' && s[0] == s[1]

	private fun hasDecimalPoint(s: String): Boolean =
		s.contains(".")

	private fun checkDecimalPart(s: String): CharSequence? {
		if (maxDecimalDigits <= 0) return ""

		val dotIndex = s.indexOf(".")

		val sInteger = s.substring(0, dotIndex)
		// For "12.345" this slice is ".34", whose length of 3 equals the count of fraction digits.
		val sDecimal = s.substring(dotIndex, s.length - 1)

		return if (sInteger.length > maxIntegerDigits || sDecimal.length > maxDecimalDigits) "" else null
	}

	private fun checkIntegerPart(length: Int): CharSequence? =
		if (length > maxIntegerDigits) "" else null

	private fun deleteCharAt(text: CharSequence, index: Int): String =
		StringBuilder(text).apply { deleteCharAt(index) }.toString()

}
