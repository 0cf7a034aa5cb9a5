/*
 * A share result whose state starts as "empty" and whose file starts as an empty string.
 */
package com.evnelor.core.dto;

public class InstagramShareResponse {
    public String state = "empty";
    public String file = "";
}
