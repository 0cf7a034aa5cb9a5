/*
 * Manages the registration preferences file: one call wipes every key in it, and the other records
 * the current time in epoch milliseconds. Both use apply(), so the disk write happens
 * asynchronously.
 */
package app.auth.errors;

import android.content.Context;

import com.evnelor.android.App;

public abstract class RegPreferences {

    public static void clearRegistration() {
        App.Companion.getAppContext()
                .getSharedPreferences("com.evnelor.android.reg.REG", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    public static void saveRegistrationTime() {
        App.Companion.getAppContext()
                .getSharedPreferences("com.evnelor.android.reg.REG", Context.MODE_PRIVATE)
                .edit()
                .putLong("com.evnelor.android.SAVED_REG_TIME", System.currentTimeMillis())
                .apply();
    }
}
