/*
 * Provider names from JSON under the providers key, held as an ArrayList.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FriendsFromProvider {

    @SerializedName("providers")
    public ArrayList<String> providers;
}
