/*
 * JSON event object pre-filled with a type prefixed by andr_ (Event("open") gives andr_open) and
 * CesService's version fields; addParam returns the same object so calls can chain.
 */
package com.evnelor.android.ces;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends JSONObject {

    public Event(String evName) {
        try {
            put("type", "andr_" + evName);
            put("app_version", CesService.code);
            put("app_release", CesService.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Event addParam (String name, Object param) {

        try {
            put(name, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }
}
