/*
 * Turns a websocket JSON frame into a Response whose message type follows its JSON shape. A
 * missing message gives null, an object becomes a Message, and a primitive becomes a Boolean,
 * String or Number.
 */
package com.evnelor.messenger.mvp.model.websocket

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class ResponseDeserializer : JsonDeserializer<Response<*>> {
    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Response<*> {
        val jsonObject = jsonElement.asJsonObject
        // A missing key gives null, but asString still throws if the value is an object or array.
        val type = jsonObject.get("type")?.asString
        val identifier = jsonObject.get("identifier")?.asString
        // A frame with no message key, such as one holding only type, returns early with a null
        // message.
        val message = jsonObject.get("message") ?: return Response(type, identifier, null)

        if (message.isJsonObject) {
            return Response(type, identifier, context.deserialize<Message>(message, Message::class.java))
        } else if (message.isJsonPrimitive) {
            val messageJsonPrimitive = message.asJsonPrimitive
            return when {
                messageJsonPrimitive.isBoolean -> Response(type, identifier, messageJsonPrimitive.asBoolean)
                messageJsonPrimitive.isString -> Response(type, identifier, messageJsonPrimitive.asString)
                messageJsonPrimitive.isNumber -> Response(type, identifier, messageJsonPrimitive.asNumber)
                else -> Response(type, identifier, messageJsonPrimitive)
            }
        }

        // Reached for arrays and JSON null, since neither branch above returns for them.
        throw JsonParseException("field \"message\" must be json primitive or of type Message")
    }
}
