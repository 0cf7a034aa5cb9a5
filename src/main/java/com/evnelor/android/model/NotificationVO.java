/*
 * Notification model whose payload arrives as raw JSON in object and is typed according to
 * entity_type. registerGsonAdapters installs a custom deserializer. It first maps the whole
 * element with a plain Gson that lacks the adapter, then, for Coub entities only, parses object
 * into the coub field. Equality uses only id.
 */
package com.evnelor.android.model;

import com.evnelor.android.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class NotificationVO {
    public int id;
    public boolean important;
    public Kind kind;
    public boolean system_notification;
    public EntityType entity_type;

    public List<ChannelBaseVO> senders;
    public JsonElement object;
    public String created_at;

    /**
     * Transient, so Gson neither reads nor writes these fields. coub is filled after parsing, and
     * user is not set by this deserializer.
     */
    public transient UserVO user;
    public transient CoubVOBase coub;
    public ChannelBaseVO recipient;

    public enum Kind {like, recoub, comment, reply, mention, follow, cotd, new_category, marked_18, banned, copyright_ban, raw_video, userpic_ban }

    public enum EntityType {Coub, User, RawVideo, Channel }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NotificationVO) {
            NotificationVO other = (NotificationVO) obj;
            return other.id == id;
        }
        return false;
    }

    public static void registerGsonAdapters(GsonBuilder gsonBuilder) {
        gsonBuilder.registerTypeAdapter(NotificationVO.class, new Deserializer());
    }

    private static class Deserializer implements JsonDeserializer<NotificationVO> {
        /**
         * A separate plain Gson instance; parsing through the adapter's own context would call
         * this deserializer again and recurse.
         */
        private static Gson GSON = new Gson();
        @Override
        public NotificationVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            NotificationVO n = GSON.fromJson(json, NotificationVO.class);
            // Other entity types leave coub null, with the payload still available as raw JSON in
            // object.
            if (n.entity_type == EntityType.Coub) {
                n.coub = Utils.GSON.fromJson(n.object, CoubVOBase.class);
            }
            return n;
        }
    }
}
