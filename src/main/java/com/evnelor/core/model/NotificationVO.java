/*
 * Models one notification read from JSON and, through a custom deserializer, parses its raw object
 * payload into a CoubVOBase when entityType is Coub. registerGsonAdapters must be applied to a
 * GsonBuilder before it is built; otherwise Gson fills the fields reflectively and coub stays
 * null.
 */
package com.evnelor.core.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

import app.util.AppUtils;

public class NotificationVO {


    @SerializedName("system_notification")
    public boolean system_notification;

    /**
     * The constant names are lowercase because Gson maps enum values by exact constant name; a
     * kind string not listed here deserializes to null.
     */
    public enum Kind {
        like,
        recoub,
        comment,
        reply,
        mention,
        follow,
        cotd,
        new_category,
        marked_18,
        banned,
        copyright_ban,
        raw_video,
        userpic_ban,
        confirmed_sensitive,
        removed_sensitive,
        new_coub_comment,
        new_reply_to_comment
    }

    public enum EntityType {
        Coub,
        User,
        RawVideo,
        Channel
    }

    @SerializedName("kind")
    public Kind kind;

    @SerializedName("entity_type")
    public EntityType entityType;

    /**
     * The payload is kept as a JSON tree so the deserializer can parse it after entityType is
     * known.
     */
    @SerializedName("object")
    public JsonElement object;

    /**
     * Marked transient, so Gson skips this field in both directions and the annotation has no
     * effect; only the deserializer sets it.
     */
    @SerializedName("coub")
    public transient CoubVOBase coub;

    @SerializedName("id")
    public int id;

    @SerializedName("recipient")
    public ChannelBaseVO recipient;

    @SerializedName("senders")
    public List<ChannelBaseVO> senders;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("important")
    public boolean important;

    @SerializedName("comment_message")
    public String commentMessage;

    /**
     * Equality looks only at id, so two notifications with the same id are equal even when their
     * other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NotificationVO && ((NotificationVO) o).id == id;
    }

    public static void registerGsonAdapters(GsonBuilder builder) {
        builder.registerTypeAdapter(NotificationVO.class, new NotificationVO.Deserializer());
    }

    public static class Deserializer implements JsonDeserializer<NotificationVO> {

        /**
         * A plain Gson without this adapter registered, so parsing the base fields does not call
         * deserialize again.
         */
        private static Gson GSON = new Gson();

        private Deserializer() {}

        @Override
        public NotificationVO deserialize(JsonElement object, Type type,
                                          JsonDeserializationContext context) {
            NotificationVO notification = GSON.fromJson(object, NotificationVO.class);
            // For any other entity type, or a null one, coub stays null.
            if (notification.entityType == EntityType.Coub) {
                notification.coub = AppUtils.gson.fromJson(notification.object, CoubVOBase.class);
            }
            return notification;
        }
    }

}
