/*
 * Gson deserializer that turns a websocket JSON object into a Response, reading optional "type"
 * and "identifier" strings and choosing the payload's Java type from the shape of "message". A
 * missing message gives a null payload. An object is deserialized into Message through the
 * context, and a primitive becomes a Boolean, String or Number. Arrays and an explicit JSON null
 * match neither branch and end in a JsonParseException.
 */
package com.evnelor.messenger.mvp.model.websocket;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import unnamed.Message;
import unnamed.Response;

public final class ResponseDeserializer implements JsonDeserializer<Response<?>> {

    @Override
    public Response<?> deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws if the incoming frame is not a JSON object.
        JsonObject responseJson = jsonElement.getAsJsonObject();

        JsonElement typeElement = responseJson.get("type");
        String type = typeElement != null ? typeElement.getAsString() : null;
        JsonElement identifierElement = responseJson.get("identifier");
        String identifier = identifierElement != null ? identifierElement.getAsString() : null;

        JsonElement messageElement = responseJson.get("message");
        if (messageElement == null) {
            return new Response<>(type, identifier, null);
        }

        if (messageElement.isJsonObject()) {
            Message message = context.deserialize(messageElement, Message.class);
            return new Response<>(type, identifier, message);
        }
        if (messageElement.isJsonPrimitive()) {
            JsonPrimitive primitive = messageElement.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return new Response<>(type, identifier, primitive.getAsBoolean());
            }
            if (primitive.isString()) {
                return new Response<>(type, identifier, primitive.getAsString());
            }
            // Numbers stay as Gson's Number, so {"message": 42} yields a Number payload rather
            // than an Integer, and callers have to convert it.
            if (primitive.isNumber()) {
                return new Response<>(type, identifier, primitive.getAsNumber());
            }
            return new Response<>(type, identifier, primitive);
        }
        throw new JsonParseException("field \"message\" must be json primitive or of type Message");
    }

}
