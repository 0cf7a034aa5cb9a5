/*
 * Holds the email error messages from a settings update.
 */
package com.evnelor.android.dto;

public class SettingsUpdateInfoError {
    public String[] email;

}
