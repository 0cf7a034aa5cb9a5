/*
 * Holds resource ids of plural strings as static final ints. stories_view_header has a constant
 * initializer and is copied into the classes that use it. The others are blank finals set once in
 * the static initializer and read at run time.
 */
package app.resources2;

/** Resource ids of plural strings. */
public abstract class StringIds {
    public static final int created_x_days;
    public static final int created_x_days_ago;
    public static final int created_x_hours;
    public static final int created_x_hours_ago;
    public static final int created_x_minutes;
    public static final int created_x_minutes_ago;
    public static final int created_x_months;
    public static final int created_x_months_ago;
    public static final int created_x_weeks;
    public static final int created_x_weeks_ago;
    public static final int created_x_years;
    public static final int created_x_years_ago;
    public static final int followers;
    public static final int following;
    public static final int likes;
    public static final int reposts;
    public static final int stories_view_header = 2131689489;
    public static final int views;
    
    static {
        // Values rise in declaration order from 2131689472. No field here uses 2131689487, and
        // stories_view_header's 2131689489 fills the slot between reposts and views.
        created_x_days = 2131689472;
        created_x_days_ago = 2131689473;
        created_x_hours = 2131689474;
        created_x_hours_ago = 2131689475;
        created_x_minutes = 2131689476;
        created_x_minutes_ago = 2131689477;
        created_x_months = 2131689478;
        created_x_months_ago = 2131689479;
        created_x_weeks = 2131689480;
        created_x_weeks_ago = 2131689481;
        created_x_years = 2131689482;
        created_x_years_ago = 2131689483;
    	followers = 2131689484;
        following = 2131689485;
        likes = 2131689486;
        reposts = 2131689488;
        views = 2131689490;
    }
}
