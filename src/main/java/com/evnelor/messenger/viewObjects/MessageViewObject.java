package com.evnelor.messenger.viewObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnelor.core.viewObjects.ChannelViewObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ChannelData;
import unnamed.ChannelMapper;
import unnamed.CollectionSizeKt;
import unnamed.DefaultConstructorMarker;
import unnamed.EmptyCollections;
import unnamed.Intrinsics;
import unnamed.ListItem2;
import unnamed.MessageAttachment;
import unnamed.MessageData;
import unnamed.StringUtils;

/**
 * Only the eight constructor fields take part in equals, hashCode, toString and parcelling. tag,
 * displayName, active and enabled do not, so they reset after a parcel round trip.
 */
public final class MessageViewObject implements ListItem2, Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    public Object tag;
    public final String id;
    public final String body;
    public final ChannelViewObject channel;
    public final String chatId;
    public final Timestamp createdAt;
    public final Timestamp editedAt;
    public final List<AttachmentViewObject> attachments;
    public final MessageStatus status;
    public String displayName;
    public boolean active;
    public boolean enabled;

    public MessageViewObject(String id, String body, ChannelViewObject channel, String chatId, Timestamp createdAt,
            Timestamp editedAt, List<AttachmentViewObject> attachments, MessageStatus status) {
        this.id = id;
        this.body = body;
        this.channel = channel;
        this.chatId = chatId;
        this.createdAt = createdAt;
        this.editedAt = editedAt;
        this.attachments = attachments;
        this.status = status;
        // channel must not be null. displayName starts as the channel name, and active and enabled
        // start as true.
        displayName = channel.getName();
        active = true;
        enabled = true;
    }

    // Bits of defaultsMask mark the arguments that take their default value.
    public MessageViewObject(String id, String body, ChannelViewObject channel, String chatId, Timestamp createdAt,
            Timestamp editedAt, List attachments, MessageStatus status, int defaultsMask,
            DefaultConstructorMarker marker) {
        // Example: mask 0x80 sets status to SENT and keeps the other arguments. Bits 1 and 4 have
        // no effect because id and channel have no default.
        this(id, (defaultsMask & 2) != 0 ? null : body, channel, (defaultsMask & 8) != 0 ? null : chatId,
                (defaultsMask & 0x10) != 0 ? null : createdAt, (defaultsMask & 0x20) != 0 ? null : editedAt,
                (defaultsMask & 0x40) != 0 ? null : attachments,
                (defaultsMask & 0x80) != 0 ? MessageStatus.SENT : status);
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final List<AttachmentViewObject> getAttachments() {
        return attachments;
    }

    public final String getBody() {
        return body;
    }

    public final ChannelViewObject getChannel() {
        return channel;
    }

    public final String getChatId() {
        return chatId;
    }

    public final Timestamp getCreatedAt() {
        return createdAt;
    }

    public final Long getCreatedAtMillis() {
        // Null when createdAt is null.
        return createdAt != null ? Long.valueOf(createdAt.getTime()) : null;
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getId() {
        return id;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final MessageStatus getStatus() {
        return status;
    }

    public final Object getTag() {
        return tag;
    }

    public final boolean hasBody() {
        // A null or blank body counts as no body.
        return !(body == null || StringUtils.isBlank(body));
    }

    public final boolean hasDisplayName() {
        return !(displayName == null || StringUtils.isBlank(displayName));
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final MessageData toMessageData() {
        ChannelData channelData = ChannelMapper.toChannelData(channel);
        // A null attachment list becomes an empty list, and every attachment is given this
        // message's id. active and enabled are carried into the data even though equality ignores
        // them.
        Iterable source = attachments;
        if (source == null) {
            source = EmptyCollections.emptyList();
        }
        ArrayList<MessageAttachment> list = new ArrayList<>(CollectionSizeKt.collectionSizeOrDefault(source, 10));
        for (AttachmentViewObject attachment : (Iterable<AttachmentViewObject>) source) {
            list.add(attachment.toMessageAttachment(id));
        }
        return new MessageData(id, body, channelData, chatId, createdAt, editedAt, list, active, enabled);
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    // Bits of defaultsMask mark the arguments that are taken from the source object.
    public static MessageViewObject copyWithDefaults(MessageViewObject source, String id, String body,
            ChannelViewObject channel, String chatId, Timestamp createdAt, Timestamp editedAt, List attachments,
            MessageStatus status, int defaultsMask, Object marker) {
        // Bits: 1 id, 2 body, 4 channel, 8 chatId, 0x10 createdAt, 0x20 editedAt, 0x40
        // attachments, 0x80 status. Example: mask 0xFE takes only id from the arguments and
        // everything else from source.
        return source.copy((defaultsMask & 1) != 0 ? source.id : id, (defaultsMask & 2) != 0 ? source.body : body,
                (defaultsMask & 4) != 0 ? source.channel : channel, (defaultsMask & 8) != 0 ? source.chatId : chatId,
                (defaultsMask & 0x10) != 0 ? source.createdAt : createdAt,
                (defaultsMask & 0x20) != 0 ? source.editedAt : editedAt,
                (defaultsMask & 0x40) != 0 ? source.attachments : attachments,
                (defaultsMask & 0x80) != 0 ? source.status : status);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    public final MessageViewObject copy(String id, String body, ChannelViewObject channel, String chatId,
            Timestamp createdAt, Timestamp editedAt, List<AttachmentViewObject> attachments, MessageStatus status) {
        // The copy starts with a fresh displayName taken from channel, a null tag, and active and
        // enabled set to true. None of these come from the source.
        return new MessageViewObject(id, body, channel, chatId, createdAt, editedAt, attachments, status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MessageViewObject) {
                MessageViewObject other = (MessageViewObject) o;
                if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual(body, other.body)
                        && Intrinsics.areEqual(channel, other.channel) && Intrinsics.areEqual(chatId, other.chatId)
                        && Intrinsics.areEqual(createdAt, other.createdAt)
                        && Intrinsics.areEqual(editedAt, other.editedAt)
                        && Intrinsics.areEqual(attachments, other.attachments)
                        && Intrinsics.areEqual(status, other.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (result + (body != null ? body.hashCode() : 0)) * 31;
        result = (result + (channel != null ? channel.hashCode() : 0)) * 31;
        result = (result + (chatId != null ? chatId.hashCode() : 0)) * 31;
        result = (result + (createdAt != null ? createdAt.hashCode() : 0)) * 31;
        result = (result + (editedAt != null ? editedAt.hashCode() : 0)) * 31;
        result = (result + (attachments != null ? attachments.hashCode() : 0)) * 31;
        return result + (status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MessageViewObject(id=" + id + ", body=" + body + ", channel=" + channel + ", chatId=" + chatId
                + ", createdAt=" + createdAt + ", editedAt=" + editedAt + ", attachments=" + attachments
                + ", status=" + status + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match createFromParcel field for field. A null attachment list is
        // written as 0. A present list is written as 1, then its size, then its items.
        parcel.writeString(id);
        parcel.writeString(body);
        parcel.writeParcelable(channel, flags);
        parcel.writeString(chatId);
        parcel.writeSerializable(createdAt);
        parcel.writeSerializable(editedAt);
        Collection<AttachmentViewObject> items = attachments;
        if (items != null) {
            parcel.writeInt(1);
            parcel.writeInt(items.size());
            for (AttachmentViewObject attachment : items) {
                attachment.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }
        // status must not be null here. It is stored by name, so reading it back needs a constant
        // with that exact name.
        parcel.writeString(status.name());
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            String id = in.readString();
            String body = in.readString();
            // The channel is read with this class's loader, which is needed to rebuild the
            // Parcelable.
            ChannelViewObject channel = (ChannelViewObject) in.readParcelable(MessageViewObject.class.getClassLoader());
            String chatId = in.readString();
            Timestamp createdAt = (Timestamp) in.readSerializable();
            Timestamp editedAt = (Timestamp) in.readSerializable();
            ArrayList<AttachmentViewObject> attachments;
            if (in.readInt() != 0) {
                int count = in.readInt();
                attachments = new ArrayList<>(count);
                // Reads exactly the count written before the items. A count of zero gives an empty
                // list, which differs from the null case.
                for (; count != 0; count--) {
                    attachments.add((AttachmentViewObject) AttachmentViewObject.CREATOR.createFromParcel(in));
                }
            } else {
                attachments = null;
            }
            // Enum.valueOf throws IllegalArgumentException for a name that has no matching
            // constant.
            MessageStatus status = Enum.valueOf(MessageStatus.class, in.readString());
            return new MessageViewObject(id, body, channel, chatId, createdAt, editedAt, attachments, status);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MessageViewObject[size];
        }
    }

    public enum MessageStatus {
        SENT,
        IN_PROGRESS,
        ERROR
    }
}
