package com.evnelor.android.dto;

/**
 * Holds the status of a channel update and its per-field errors.
 */
public class ChannelUpdateInfoResponse {
    public ChannelUpdateInfoError errors;
    public String status;
}
