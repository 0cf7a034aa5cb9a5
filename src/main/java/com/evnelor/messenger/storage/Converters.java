/*
 * Converts between stored column values and Java types: a Timestamp to and from epoch
 * milliseconds, an attachment list to and from Gson JSON text, and ChatRole and ChatPrivacy to and
 * from strings. Every method maps null input to null.
 */
package com.evnelor.messenger.storage;

import app.chat.db.AttachmentEntity;

import com.evnelor.messenger.mvp.model.ChatRole;
import com.evnelor.messenger.viewObjects.ChatViewObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.List;

public final class Converters {
   public final Long timestampToMillis(Timestamp value) {
      // getTime() gives milliseconds since the epoch; for example, one second after the epoch
      // yields 1000L.
      return (value != null ? value.getTime() : null);
   }

   public final Timestamp toTimestamp(final Long value) {
      return (value == null ? null : new Timestamp(value));
   }

   public final String fromAttachmentList(final List<AttachmentEntity> value) {
      if (value == null) {
         return null;
      } else {
         // The anonymous TypeToken subclass keeps the generic List element type at runtime, so
         // Gson serializes each AttachmentEntity with its fields.
         final TypeToken listType = new TypeToken<List<? extends AttachmentEntity>>() {
         };
         return (new Gson()).toJson(value, listType.getType());
      }
   }

   public final List<AttachmentEntity> toAttachmentList(final String value) {
      if (value == null) {
         return null;
      } else {
         final Gson gson = new Gson();
         // Uses the same token type as fromAttachmentList, so the text it writes reads back as a
         // list of AttachmentEntity.
         final TypeToken listType = new TypeToken<List<? extends AttachmentEntity>>() {
         };

         List res = null;
         try {
            res = (List)gson.fromJson(value, listType.getType());
         } catch (JsonSyntaxException ex) {
            // malformed JSON yields null
         }

         return res;
      }
   }

   public final String roleToString(ChatRole role) {
      return role != null ? role.toString() : null;
   }

   public final String viewObjectTypeToString(ChatViewObject.ChatPrivacy viewObjectType) {
      return viewObjectType != null ? viewObjectType.toString() : null;
   }

   public final ChatRole parseChatRole(String role) {
      return role == null ? null : ChatRole.Companion.parse(role);
   }

   public final ChatViewObject.ChatPrivacy parseViewObjectType(String viewObjectType) {
      return viewObjectType == null ? null : ChatViewObject.ChatPrivacy.Companion.parse(viewObjectType);
   }
}
