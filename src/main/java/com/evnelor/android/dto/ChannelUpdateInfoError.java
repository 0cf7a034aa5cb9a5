/*
 * Holds per-field error messages that came back from a channel update.
 */
package com.evnelor.android.dto;

public class ChannelUpdateInfoError {
    public String[] homepage;
    public String[] tumblr;
    public String[] vimeo;
    public String[] youtube;
}
