/*
 * Turns a JSONObject into a result whose type the interface leaves open.
 */
package app.resources;

import org.json.JSONObject;

public interface VkResponseParser {
    Object parseResponse(JSONObject json);
}
