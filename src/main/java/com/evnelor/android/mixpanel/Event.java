/*
 * JSON properties for an analytics event, with the event name kept outside the JSON.
 */
package com.evnelor.android.mixpanel;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends JSONObject {

    private String name;

    public Event(String evName) {
        name = evName;
    }

    public String getName() {
        return name;
    }

    public Event addParam(String name, Object o) {
        try {
            // A JSONException from put, such as for a NaN value, is printed and that value
            // skipped; the chain continues.
            put(name, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
