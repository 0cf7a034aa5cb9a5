/*
 * Holds the status of a settings update and its errors.
 */
package com.evnelor.android.dto;

public class SettingsUpdateInfoResponse {
    public SettingsUpdateInfoError errors;
    public String status;
}
