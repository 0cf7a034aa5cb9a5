/*
 * Turns counts, dates and small strings into display text for the UI. Most helpers live in the
 * companion object and read plural or plain strings from Android Resources. The short count
 * variants go through the shared instance's formatQuantity: it picks the plural from a capped
 * count and prints the number with formatCompact. The time helpers reduce the gap to whole minutes
 * and report only the largest unit that is not zero.
 */
package app.util

import android.content.res.Resources
import android.util.Patterns
import androidx.annotation.PluralsRes
import app.resources2.StringIds
import app.resources2.StringResources
import com.evnelor.core.model.MusicVO
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min

class FormatUtils {

        /**
         * Formats with the lazily built default-locale DecimalFormat, so any digit grouping and
         * separators follow the device locale.
         */
        fun formatNumber(number: Int): String {
                return getDecimalFormat().format(number)
        }

        /**
         * Keeps plural choice and printed number apart. With 2500 the plural form is chosen for
         * 1000, and formatCompact fills the text as "2.5k".
         */
        fun formatQuantity(
                number: Int,
                resources: Resources,
                @PluralsRes resId: Int,
        ): String {
                // Only the plural quantity is capped; the printed value still comes from the full
                // number.
                val limitedNumber: Int = min(number, DIGIT_LIMIT)
                val format = resources.getQuantityString(resId, limitedNumber)
                return String.format(format, formatCompact(number.toLong()))
        }

        fun getDecimalFormat(): DecimalFormat {
                return decimalFormatLazy.value
        }

        companion object {

                private const val DIGIT_LIMIT = 1000

                /**
                 * Shared instance that the companion's short formatters use to reach
                 * formatQuantity.
                 */
                val instance = FormatUtils()

                /**
                 * Built on the first getDecimalFormat call, with the default locale in force at
                 * that moment.
                 */
                private val decimalFormatLazy = lazy { DecimalFormat() }
                /**
                 * The pattern "###.#" allows at most one fractional digit and drops a trailing
                 * zero. FLOOR truncates, so 1.99 prints "1.9" and 2.0 prints "2". The decimal
                 * separator is forced to '.' whatever the locale.
                 */
                private val decimalFormat = DecimalFormat(
                        "###.#",
                        DecimalFormatSymbols().apply {
                                decimalSeparator = '.'
                        })
                        .apply { roundingMode = RoundingMode.FLOOR }

                /**
                 * Derives each unit by integer division of the one before it, so each value is
                 * truncated. Years count 354-day spans, so 400 days gives one year.
                 */
                fun formatTimeSince(creationTime: Date, resources: Resources): CharSequence {
                        val now = Date();
                        // A creation time in the future gives negative values, which skip every
                        // branch down to the minutes string.
                        val diffMinutes = (( now.time - creationTime.time ) / 60000).toInt();
                        val diffHours = diffMinutes / 60;
                        val diffDays = diffHours / 24;
                        val weeks = diffDays / 7;
                        val months = diffDays / 30;
                        val years = diffDays / 354;

                        // Only the first unit that is above zero is reported. At 45 days, weeks is
                        // 6 and months is 1, so the months string for 1 is used.
                        return when {
                                years > 0 -> resources.getQuantityString(StringIds.created_x_years, years, years)
                                months > 0 -> resources.getQuantityString(StringIds.created_x_months, months, months)
                                weeks > 0 -> resources.getQuantityString(StringIds.created_x_weeks, weeks, weeks)
                                diffDays > 0 -> resources.getQuantityString(StringIds.created_x_days,diffDays, diffDays)
                                diffHours > 0 -> resources.getQuantityString(StringIds.created_x_hours,diffHours, diffHours)
                                else -> resources.getQuantityString(StringIds.created_x_minutes,diffMinutes, diffMinutes)
                        }
                }

                /**
                 * timeInMillis is an epoch value, so setting GMT does not change the difference.
                 * The gap is the same as with any time zone.
                 */
                @JvmStatic
                fun formatTimeAgo(creationTime: Date, res: Resources, short: Boolean): String {
                        val utcDate = GregorianCalendar().apply {
                                timeZone = TimeZone.getTimeZone("GMT");
                        }

                        // Clamped to at least one minute, so very recent or future times read as
                        // one minute.
                        val diffMinutes = max(1, ((utcDate.timeInMillis - creationTime.time) / (60 * 1000)).toInt())
                        val diffHours =  diffMinutes / 60
                        val diffDays = diffHours / 24
                        val weeks = diffDays / 7
                        val months = diffDays / 30
                        val years = diffDays / 354

                        // The short strings use getString with the count as text, so no plural
                        // form is chosen.
                        if (short) {
                                return when {
                                        years > 0 -> res.getString(StringResources.created_x_years_ago_short,
                                                "$years")

                                        months > 0 -> res.getString(StringResources.created_x_months_ago_short,
                                                "$months")

                                        weeks > 0 -> res.getString(StringResources.created_x_weeks_ago_short,
                                                "$weeks")

                                        diffDays > 0 -> res.getString(StringResources.created_x_days_ago_short,
                                                "$diffDays")

                                        diffHours > 0 -> res.getString(StringResources.created_x_hours_ago_short,
                                                "$diffHours")

                                        else -> res.getString(StringResources.created_x_minutes_ago_short,
                                                "$diffMinutes")
                                }
                        } else {
                                // The count is passed both as the plural quantity and as the
                                // format argument.
                                return when {
                                        years > 0 -> res.getQuantityString(StringIds.created_x_years_ago,
                                                years, years)

                                        months > 0 -> res.getQuantityString(StringIds.created_x_months_ago,
                                                months, months)

                                        weeks > 0 -> res.getQuantityString(StringIds.created_x_weeks_ago,
                                                weeks, weeks)

                                        diffDays > 0 -> res.getQuantityString(StringIds.created_x_days_ago,
                                                diffDays, diffDays)

                                        diffHours > 0 -> res.getQuantityString(StringIds.created_x_hours_ago,
                                                diffHours, diffHours)

                                        else -> res.getQuantityString(StringIds.created_x_minutes_ago,
                                                diffMinutes, diffMinutes)
                                }
                        }
                }

                /**
                 * Widens to Long so that Int counts share formatCompact's thresholds.
                 */
                fun formatCount(count: Int): String {
                        return formatCompact(count.toLong())
                }

                /**
                 * Suffixes go by magnitude, and decimalFormat truncates the quotient. So 1_234_567
                 * gives "1.2M", and 999_999 gives "999.9k" instead of rounding up to a thousand.
                 * Counts below 1000, negatives included, print as plain integers.
                 */
                fun formatCompact(count: Long): String {
                        return when {
                                count < 1_000 -> count.toString()
                                count < 1_000_000 -> "${decimalFormat.format(count.toDouble() / 1_000)}k"
                                count < 1_000_000_000 -> "${decimalFormat.format(count.toDouble() / 1_000_000)}M"
                                else -> "${decimalFormat.format(count.toDouble() / 1_000_000_000)}B"
                        }
                }

                /**
                 * Compact follower text; the plural is capped at DIGIT_LIMIT.
                 */
                fun formatFollowersShort(count: Int, resources: Resources): String {
                        return instance.formatQuantity(count, resources, StringIds.followers)
                }

                /**
                 * Uses the full count for both the plural choice and the String.format argument,
                 * with no compacting.
                 */
                @JvmStatic
                fun formatFollowers(count: Int, resources: Resources): String {
                        return String.format(
                                resources.getQuantityString(StringIds.followers, count), count)
                }

                /**
                 * Works like formatFollowers, but with the following plural resource.
                 */
                @JvmStatic
                fun formatFollowing(count: Int, resources: Resources): String {
                        return  String.format(
                                resources.getQuantityString(StringIds.following, count), count)
                }

                /**
                 * Compact view text, formatted through formatQuantity like formatFollowersShort.
                 */
                fun formatViewsShort(count: Int, res: Resources): String {
                        return instance.formatQuantity(count, res, StringIds.views)
                }

                /**
                 * The argument is the String from formatNumber, grouped for the locale, while the
                 * plural is still chosen from the raw count.
                 */
                @JvmStatic
                fun formatViews(count: Int, res: Resources): String {
                        return String.format(
                                res.getQuantityString(StringIds.views, count), instance.formatNumber(count))
                }

                /**
                 * Passes the raw count as the quantity and as the format argument, so the number
                 * is shown ungrouped.
                 */
                @JvmStatic
                fun formatLikes(count: Int, resources: Resources): String {
                        return resources.getQuantityString(StringIds.likes, count, count)
                }

                /**
                 * Works like formatLikes, but with the reposts plural resource.
                 */
                @JvmStatic
                fun formatReposts(count: Int, resources: Resources): String {
                        return resources.getQuantityString(StringIds.reposts, count, count)
                }

                /**
                 * Builds "artist - title" and then turns every space into '-', so "A B" and "C"
                 * give "A-B---C". A null artist leaves only the separator and title, and a null vo
                 * gives an empty string.
                 */
                fun formatMusicTitle(vo: MusicVO?): String {
                        return vo?.run { "${artistTitle ?: ""} - $title" }
                                ?.replace(' ', '-')
                                .orEmpty()
                }

                /**
                 * Returns a middle dot padded by single spaces.
                 */
                @JvmStatic
                fun getSeparator(): String = " · "

                /**
                 * Replaces entries in the order given, and each replaces every occurrence. A later
                 * entry therefore also sees text put in by an earlier one. A null format gives an
                 * empty string.
                 */
                fun replaceTokens(
                        format: String?,
                        vararg args: SubstEntry
                ): String {
                        if (format == null) {
                                return ""
                        }

                        var result: String = format

                        args.forEach { e ->
                                result = result.replace(e.placeholder, e.value)
                        }

                        return result
                }

                /**
                 * Null is false; otherwise the whole sequence must match Android's EMAIL_ADDRESS
                 * pattern, not just part of it.
                 */
                fun isValidEmail(target: CharSequence?): Boolean {
                        return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target)
                                        .matches()
                }

                /**
                 * True only for a non-null sequence with at least one non-whitespace character.
                 */
                fun isNotBlank(str: CharSequence?): Boolean = !str.isNullOrBlank()
        }
}
