/*
 * Shared helpers: one Gson instance, a dp-to-pixel conversion and lenient parsing of API dates.
 */
package com.evnelor.android.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.Date;

import app.util.AppUtils;

public abstract class Utils {
    public static final Gson GSON = new Gson();

    public static float dpToPx(Resources resources, float dp) {
        // Scales by the display density, so 16 dp on a screen of density 2.0 gives 32.0 px; the
        // result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Parses an API time such as 2015-06-01T12:00:00Z; null when it is missing or malformed.
     */
    public static Date parseTime(String time) {
        if (time == null) {
            return null;
        }
        try {
            return AppUtils.parseIsoDate(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
