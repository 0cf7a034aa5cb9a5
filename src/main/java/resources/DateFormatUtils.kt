/*
 * Shared day-month formatter and a helper for a list's preceding element.
 */
package resources

import java.text.SimpleDateFormat
import java.util.Locale

val SHORT_DATE_FORMAT = SimpleDateFormat("dd MMM", Locale.US)

/**
 * Returns null when the element is first or not in the list.
 */
fun List<*>.previous(any: Any?): Any? = this.indexOf(any).let {
    if (it > 0) this[it - 1] else null
}
