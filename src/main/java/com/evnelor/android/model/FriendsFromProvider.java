/*
 * Wraps a list of provider name strings as read by Gson.
 */
package com.evnelor.android.model;

import java.util.ArrayList;

public class FriendsFromProvider {
    public ArrayList<String> providers;
}
