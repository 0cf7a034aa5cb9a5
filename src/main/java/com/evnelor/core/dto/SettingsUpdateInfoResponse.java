/*
 * A status string plus SettingsUpdateInfoError details from a settings update reply.
 */
package com.evnelor.core.dto;

public class SettingsUpdateInfoResponse {
    public String status;
    public SettingsUpdateInfoError errors;
}
