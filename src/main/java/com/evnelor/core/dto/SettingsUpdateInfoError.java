/*
 * Error payload holding an array of email messages from a settings update.
 */
package com.evnelor.core.dto;

public class SettingsUpdateInfoError {
    public String[] email;
}
