/*
 * Holds basic user data nested in an OAuth session.
 */
package com.evnelor.android.dto;

public class UserData {
    public String name;
    public String providers;
    public String avatar;
}
