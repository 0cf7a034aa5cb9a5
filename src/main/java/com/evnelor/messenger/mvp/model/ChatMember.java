/*
 * Immutable chat-member value holding a role, a cursor string, a chat id and a channel view
 * object, which can be turned into a ChatMemberEntity or sent through a Parcel. Equality and
 * hashing use role, chat id and channel but not cursor. The shared diffCallback pairs a
 * full-equality check with a match on channel id plus chat id. The field order written by
 * writeToParcel must stay the same as the order Creator reads back.
 */
package com.evnelor.messenger.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnelor.core.viewObjects.ChannelViewObject;

import java.util.Objects;

import unnamed.ChannelMapper;
import unnamed.ChatMemberEntity;
import unnamed.ListItem;
import unnamed.MemberRole;
import unnamed.cf;

public final class ChatMember implements Parcelable, ListItem {
    public static final Companion Companion = new Companion();
    /**
     * Method a is full equality through equals, so a cursor change alone still counts as equal.
     * Method b compares only channel id and chat id, so a role change gives true from b but false
     * from a.
     */
    public static final cf.d<ChatMember> diffCallback = new cf.d<ChatMember>() {
        @Override
        public boolean a(ChatMember oldItem, ChatMember newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean b(ChatMember oldItem, ChatMember newItem) {
            return Objects.equals(oldItem.getChannel().getId(), newItem.getChannel().getId())
                    && Objects.equals(oldItem.getChatId(), newItem.getChatId());
        }
    };
    public static final Parcelable.Creator CREATOR = new Creator();
    public final MemberRole chatRole;
    public final String cursor;
    public final String chatId;
    public final ChannelViewObject channel;

    public ChatMember(MemberRole chatRole, String cursor, String chatId, ChannelViewObject channel) {
        this.chatRole = chatRole;
        this.cursor = cursor;
        this.chatId = chatId;
        this.channel = channel;
    }

    public final ChatMemberEntity toChatMemberItem() {
        // The entity is keyed by the channel's id and embeds the channel converted by
        // ChannelMapper, next to the role, cursor and chat id.
        return new ChatMemberEntity(channel.getId(), chatRole, cursor, chatId, ChannelMapper.toChannelEntity(channel));
    }

    public final ChannelViewObject getChannel() {
        return channel;
    }

    public final String getChatId() {
        return chatId;
    }

    public final MemberRole getChatRole() {
        return chatRole;
    }

    // The cursor takes no part in equality
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o != null) {
            if (!(o instanceof ChatMember)) {
                return false;
            }
            ChatMember member = (ChatMember) o;
            if (chatRole == member.chatRole && Objects.equals(chatId, member.chatId) && Objects.equals(channel, member.channel)) {
                equal = true;
            }
        }
        return equal;
    }

    public final String getCursor() {
        return cursor;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares and leaves out cursor, so two members
        // that differ only by cursor hash alike.
        return ((chatRole.hashCode() + 31) * 31 + chatId.hashCode()) * 31 + channel.hashCode();
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ChatMember(chatRole=" + chatRole + ", cursor=" + cursor + ", chatId=" + chatId + ", channel=" + channel + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The role is written as its enum constant name and the channel as a nested Parcelable;
        // Creator reads these back in exactly this order.
        parcel.writeString(chatRole.name());
        parcel.writeString(cursor);
        parcel.writeString(chatId);
        parcel.writeParcelable(channel, flags);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Enum.valueOf throws IllegalArgumentException if the stored name matches no
            // MemberRole constant; the channel is read with ChatMember's class loader.
            return new ChatMember(Enum.valueOf(MemberRole.class, in.readString()), in.readString(), in.readString(),
                    (ChannelViewObject) in.readParcelable(ChatMember.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new ChatMember[size];
        }
    }

    public static final class Companion {
        private Companion() {}

        public final cf.d<ChatMember> getDiffCallback() {
            return diffCallback;
        }
    }
}
