package app.rater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import app.analytics.Analytics;

import app.resources2.LayoutIds;
import app.resources2.StyleResources;
import app.resources2.ViewIds;

/**
 * Shows a dialog asking the user to rate the app on Google Play once it has been
 * launched often enough. "Rate" and "No thanks" stop the dialog for good, "Later"
 * restarts the waiting period.
 */
public abstract class AppRater {
    public static class RateDialog extends AlertDialog implements View.OnClickListener {

        public RateDialog(Context context) {
            super(context, StyleResources.ThemeOverlay_App_Dialog_Rate);
        }

        @Override
        public void onClick(View v) {
            this.dismiss();

            SharedPreferences prefs = getContext().getSharedPreferences(Constants.PREF_NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();

            int id = v.getId();
            if (id == ViewIds.rate_btn) {
                Analytics.logEvent("appRater_ok_touched");

                // Stored before the store is opened, so the choice sticks even when no market app
                // handles the link.
                editor.putBoolean(Constants.PREF_DO_NOT_SHOW_AGAIN, true);
                editor.apply();

                try {
                    Uri uri = Uri.parse("market://details?id=com.evnelor.android");
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                // if there is no Market app on this device, open browser
                catch (ActivityNotFoundException anfe) {
                    Analytics.logEvent("appRater_no_market_occurred");

                    Log.e("RateDialog", "activity for market:// not found");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evnelor.android"));
                    getContext().startActivity(intent);
                }
            } else if (id == ViewIds.later_btn) {
                Analytics.logEvent("appRater_later_touched");

                editor.putLong(Constants.PREF_DATE_FIRST_LAUNCH, System.currentTimeMillis());

                // Despite its name this is a launch count. "Later" sets the count to 2 and the
                // start time to now, so the next launch reaches 3 and the dialog then waits only
                // for three days from the click.
                long reset_count = Constants.PREF_DATE_FIRST_LAUNCH_WAIT;
                editor.putLong(Constants.PREF_LAUNCH_COUNT, reset_count);
                editor.apply();
            } else if (id == ViewIds.no_btn) {
                Analytics.logEvent("appRater_no_touched");

                editor.putBoolean(Constants.PREF_DO_NOT_SHOW_AGAIN, true);
                editor.apply();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(LayoutIds.rate_dialog);
            findViewById(ViewIds.rate_btn).setOnClickListener(this);
            findViewById(ViewIds.later_btn).setOnClickListener(this);
            findViewById(ViewIds.no_btn).setOnClickListener(this);

            // Back can still cancel the dialog; that path skips onClick and leaves the preferences
            // unchanged.
            setCanceledOnTouchOutside(false);

            Analytics.logEvent("appRater_screen_shown");
        }
    }

    static private class Constants {
        public final static String PREF_NAME = "app_rater";
        public final static String PREF_DO_NOT_SHOW_AGAIN = "do_not_show_again";
        public final static String PREF_LAUNCH_COUNT = "launch_count";
        public final static String PREF_DATE_FIRST_LAUNCH = "date_first_launch";
        public final static long PREF_DATE_FIRST_LAUNCH_WAIT = 2;
        public static final long PREF_LAUNCH_THRESHOLD_MILLIS = TimeUnit.DAYS.toMillis(3);
    }

    public static void showRateDialog(final Context context) {
        new RateDialog(context).show();
    }

    /**
     * Counts this launch and shows the rate dialog once the app has been launched at
     * least three times and three days have passed since the first launch.
     *
     * @param context The context to access shared preferences.
     */
    public static void promptRateIfDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_NAME, 0);
        // Once "Rate" or "No thanks" sets this, launches are no longer counted.
        if (prefs.getBoolean(Constants.PREF_DO_NOT_SHOW_AGAIN, false)) {
            // User has selected to not show again
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong(Constants.PREF_LAUNCH_COUNT, 0) + 1;
        editor.putLong(Constants.PREF_LAUNCH_COUNT, launch_count);

        // Get date of first launch
        Long date_first_launch = prefs.getLong(Constants.PREF_DATE_FIRST_LAUNCH, 0);
        // 0 means no start time has been stored yet; the first counted launch records it.
        if (date_first_launch == 0L) {
            date_first_launch = System.currentTimeMillis();
            editor.putLong(Constants.PREF_DATE_FIRST_LAUNCH, date_first_launch);
        }

        // Wait for at least 3 launches and 3 days since the first launch.
        if (launch_count >= 3 && System.currentTimeMillis() >= date_first_launch + Constants.PREF_LAUNCH_THRESHOLD_MILLIS) {
            showRateDialog(context);
        }

        // The new count is saved even when the dialog is shown, so it shows again on every later
        // launch until a button stores a choice.
        editor.apply();
    }
}
