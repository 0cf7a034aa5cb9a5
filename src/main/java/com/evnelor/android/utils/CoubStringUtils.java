/*
 * Builds display strings from counts, dates, tags and templates, mostly through plural and string
 * resources passed in by the caller. Creation dates become relative "ago" phrases, and large
 * counters shrink to K/M/B through a shared floor-rounding formatter. View counts get grouping
 * separators from a formatter created on first use, and templates are filled by literal
 * placeholder replacement. Every member is static, so the two formatters are shared across all
 * calls.
 */
package com.evnelor.android.utils;

import android.content.res.Resources;

import com.evnelor.android.R;
import com.evnelor.android.model.CoubVO;
import com.evnelor.core.model.TagVO;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoubStringUtils {

    private static final int MILLION = 1000000;
    private static final int BILLION = 1000000000;
    private static final int THOUSAND = 1000;

    private static final int MS_IN_MIN = 60 * 1000; // miliseconds in minute
    private static final int HUNDRED = 100;
    private static final int TEN = 10;

    /**
     * Null until separateDecimal first runs, which creates it with the default locale in effect at
     * that moment.
     */
    private static DecimalFormat sSeparateDecimalNumberFormat;

    private static final DecimalFormat shrinkFormatter;

    static {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        shrinkFormatter = new DecimalFormat("###.#", dfs);
        shrinkFormatter.setRoundingMode(RoundingMode.FLOOR);
    }

    /**
     * One placeholder/value pair for substitute. The placeholder is matched literally.
     */
    public static class SubstEntry {
        private final String mPlaceholder;
        private final String mValue;

        public SubstEntry(String placeHolder, String value) {
            mPlaceholder = placeHolder;
            mValue = value;
        }
    }

    /**
     * A null input returns null. Otherwise entries are applied in order, each to the output of the
     * one before. Pattern.quote makes the placeholder literal, but the value still goes through
     * replaceAll's replacement syntax, so '$' and '\' in a value have special meaning.
     */
    public static String substitute(String s, SubstEntry... entries) {
        String result = (s == null) ? null : s;
        if (result == null) return result;

        for (SubstEntry entry : entries) {
            result = result.replaceAll(Pattern.quote(entry.mPlaceholder), entry.mValue);
        }

        return result;
    }

    public static String createCoubCreationString(Date date, Resources res,
                                                  boolean forListItem) {
        Calendar calcGMTTime = new GregorianCalendar();
        calcGMTTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Elapsed milliseconds from the given date to now. The result is then bucketed into the
        // largest unit that is at least one.
        long diff = calcGMTTime.getTimeInMillis() - date.getTime();
        // Clamped to at least 1 minute, so dates under a minute old, or in the future, still read
        // as "1 minute".
        int minutes = Math.max(1, (int) (diff / MS_IN_MIN));

        int hours = minutes / 60;

        int days = hours / 24;

        final int weeks = days / 7;
        final int months = days / 30;

        final int years = days / 354;

        String result = null;
        // The full form uses plural resources, and the list-item form uses short single strings.
        // Example: 90 minutes gives hours=1 and days=0, so the hours phrase with 1 is chosen.
        if (!forListItem) {
            if (years > 0)
                result = res.getQuantityString(R.plurals.created_x_years_ago, years,
                        years);
            else if (months > 0)
                result = res.getQuantityString(R.plurals.created_x_months_ago, months,
                        months);
            else if (weeks > 0)
                result = res.getQuantityString(R.plurals.created_x_weeks_ago, weeks,
                        weeks);
            else if (days > 0)
                result = res.getQuantityString(R.plurals.created_x_days_ago, days,
                        days);
            else if (hours > 0)
                result = res.getQuantityString(R.plurals.created_x_hours_ago, hours,
                        hours);
            else
                result =
                        res.getQuantityString(R.plurals.created_x_minutes_ago, minutes,
                                minutes);
        } else {
            if (years > 0)
                result = res.getString(R.string.created_x_years_ago_short, years);
            else if (months > 0)
                result = res.getString(R.string.created_x_months_ago_short, months);
            else if (weeks > 0)
                result = res.getString(R.string.created_x_weeks_ago_short, weeks);
            else if (days > 0)
                result = res.getString(R.string.created_x_days_ago_short, days);
            else if (hours > 0)
                result = res.getString(R.string.created_x_hours_ago_short, hours);
            else
                result = res.getString(R.string.created_x_minutes_ago_short, minutes);
        }

        return result;
    }

    public static String getDotSeparator() {
        // A bullet character padded with one space on each side, used to join two counters.
        return " " + '\u2022' + " ";
    }

    public static String createCoubsViewsString(int channelCoubsCount, int viewsCount, Resources resources) {
        return createCoubsString(channelCoubsCount, resources) + getDotSeparator() + createViewsString(viewsCount, resources);
    }

    public static String createViewsString(int viewsCount, Resources resources) {
        // The plural form is chosen from the raw count, while the shown number is the grouped
        // version, so 12345 displays with a grouping separator such as "12,345".
        return String.format(resources.getQuantityString(R.plurals.views, viewsCount), separateDecimal(viewsCount));
    }

    public static String createCoubsString(int channelCoubsCount, Resources resources) {
        // Unlike views, this count is inserted ungrouped through String.format.
        return String.format(resources.getQuantityString(R.plurals.coubs, channelCoubsCount), channelCoubsCount);
    }

    public static String createFollowingString(int followingCount, Resources resources) {
        return String.format(resources.getQuantityString(R.plurals.following, followingCount), followingCount);
    }

    public static String createFollowersString(int followersCount, Resources resources) {
        return String.format(resources.getQuantityString(R.plurals.followers, followersCount), followersCount);
    }

    public static String createLikesString(int likes, Resources resources) {
        // The count is used both to pick the plural form and as the format argument.
        return resources.getQuantityString(R.plurals.likes, likes, likes);
    }

    public static String createRecoubsString(int likes, Resources resources) {
        return resources.getQuantityString(R.plurals.recoubs, likes, likes);
    }

    /**
     * Formats an integer with grouping separators, creating the shared
     * DecimalFormat instance on first use.
     *
     * @return the formatted number
     */
    private static String separateDecimal(final int integer) {
        if (sSeparateDecimalNumberFormat == null) {
            sSeparateDecimalNumberFormat = new DecimalFormat();
        }
        return sSeparateDecimalNumberFormat.format(integer);
    }

    /**
     * Each tag becomes "#" plus its title followed by two spaces, so the result keeps trailing
     * spaces. An empty list gives "".
     */
    public static String createTagsString(List<TagVO> coubTags, Resources resources) {
        StringBuilder stringBuilder = new StringBuilder();
        for (TagVO coubTag : coubTags) {
            stringBuilder.append("#").append(coubTag.title).append("  ");
        }
        return stringBuilder.toString();
    }

    public static String createCoubCreationAndViews(CoubVO coub, Resources res, boolean forListItem) {
        // Joins the relative creation phrase and the views phrase with ", ".
        return createCoubCreationString(coub.getCreationTime(), res, forListItem) + ", " + createViewsString(coub.getViewsCount(), res);
    }

    /**
     * Counts below 1000 are returned as is, and larger ones are divided down and suffixed. For
     * example 1500 gives "1.5K", and 2000000 gives "2M" because the pattern drops a trailing ".0".
     */
    public static String shrinkCounterText(long count) {

        if (count < THOUSAND) return String.valueOf(count);
        if (count >= THOUSAND && count < MILLION)
            return shrinkFormatter.format(((double) count / THOUSAND)) + "K";
        if (count >= MILLION && count < BILLION)
            return shrinkFormatter.format(((double) count / MILLION)) + "M";
        if (count >= BILLION)
            return shrinkFormatter.format(((double) count / BILLION)) + "B";
        return "";
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        // Null or empty input is reported invalid without running the pattern.
        if (email != null && !email.equals("")) {
            String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
            CharSequence inputStr = email;

            // The match is case-insensitive and must cover the whole string, and the last
            // dot-separated label must be 2 to 4 letters.
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        }
        return isValid;
    }
}
