/*
 * Wraps a Gson-mapped array of weekly digest records, each with an id, a pair of from and to dates
 * kept as raw strings, a week number, a year and a done flag.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class WeeklyVO {

    @SerializedName("weekly_digests")
    public DigestVO[] weeklyDigests;

    public static class DigestVO {

        @SerializedName("id")
        public int id;

        @SerializedName("date_from")
        public String dateFrom;

        @SerializedName("date_to")
        public String dateTo;

        @SerializedName("week_number")
        public int weekNumber;

        @SerializedName("year")
        public int year;

        @SerializedName("is_done")
        public boolean isDone;

    }

}
