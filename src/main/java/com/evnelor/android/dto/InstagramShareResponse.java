/*
 * Holds the result of a share request. state starts as "empty" until the response sets it.
 */
package com.evnelor.android.dto;

public class InstagramShareResponse {
    public String state = "empty";
    public String file = "";
}
