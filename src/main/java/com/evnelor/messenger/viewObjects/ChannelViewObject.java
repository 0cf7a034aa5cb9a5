/*
 * Holds the four strings of one channel tile, where only the id is required, and reports the
 * constant view type 2. toChannelModel turns it into a ChannelData. writeToParcel and
 * ChannelCreator move it through an Android Parcel, and the two must use the same field order.
 * Companion.fromChannel builds one from a ChannelFragment and rejects a missing channel or id.
 * equals and hashCode both cover all four fields, so instances with equal fields are
 * interchangeable in sets and maps.
 */
package com.evnelor.messenger.viewObjects;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ChannelData;
import unnamed.ChannelFragment;
import unnamed.DefaultConstructorMarker;
import unnamed.Intrinsics;
import unnamed.ViewTyped;

/**
 * View object for channel tile
 */
public final class ChannelViewObject implements Parcelable, ViewTyped {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Android reads this static field to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new ChannelCreator();
    private final String id;
    private final String permalink;
    private final String name;
    private final String avatarUrl;

    @Override
    public int getViewType() {
        return 2;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPermalink() {
        return this.permalink;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public ChannelViewObject(String id, String permalink, String name, String avatarUrl) {
        Intrinsics.b(id, "id");
        this.id = id;
        this.permalink = permalink;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Bits 2, 4 and 8 of mask replace permalink, name and avatarUrl with null, and the id is
     * always passed through. For example, mask 6 nulls permalink and name but keeps avatarUrl. The
     * marker is ignored.
     */
    public ChannelViewObject(String id, String permalink, String name, String avatarUrl, int mask, DefaultConstructorMarker marker) {
        this(id,
                (mask & 2) != 0 ? (String) null : permalink,
                (mask & 4) != 0 ? (String) null : name,
                (mask & 8) != 0 ? (String) null : avatarUrl);
    }

    /**
     * Converts this channel to its data model
     */
    public final ChannelData toChannelModel() {
        return new ChannelData(this.id, this.permalink, this.name, this.avatarUrl);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object instanceof ChannelViewObject) {
            ChannelViewObject chatMessageChannelViewObject = (ChannelViewObject) object;

            if (Intrinsics.a((Object) this.id, (Object) chatMessageChannelViewObject.id) &&
                    Intrinsics.a((Object) this.permalink, (Object) chatMessageChannelViewObject.permalink) &&
                    Intrinsics.a((Object) this.name, (Object) chatMessageChannelViewObject.name) &&
                    Intrinsics.a((Object) this.avatarUrl, (Object) chatMessageChannelViewObject.avatarUrl)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        String str = this.id;
        // Folds the fields as ((id*31 + permalink)*31 + name)*31 + avatarUrl, and a null field
        // adds 0. int overflow simply wraps around.
        int hashCode = ((str != null ? str.hashCode() : 0) * 31);

        String str2 = this.permalink;
        int hashCode3 = ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);

        String str3 = this.name;
        int i2 = ((hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31);

        String str4 = this.avatarUrl;
        return i2 + (str4 != null ? str4.hashCode() : 0);
    }

    public String toString() {
        return "ChannelViewObject(id=" + this.id + ", permalink=" + this.permalink + ", name=" + this.name + ", avatarUrl=" + this.avatarUrl + ")";
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.b(parcel, "parcel");

        // The write order id, permalink, name, avatarUrl must match the read order in
        // createFromParcel, or the fields come back swapped. The flags argument is not used.
        parcel.writeString(this.id);
        parcel.writeString(this.permalink);
        parcel.writeString(this.name);
        parcel.writeString(this.avatarUrl);
    }

    public static final class ChannelCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            Intrinsics.b(in, "in");
            // Java evaluates arguments left to right, so the four reads fill id, permalink, name
            // and avatarUrl in the order they were written.
            ChannelViewObject channelViewObject = new ChannelViewObject(in.readString(), in.readString(), in.readString(), in.readString());
            return channelViewObject;
        }

        public final Object[] newArray(int size) {
            // The array holds nulls and is sized by the caller.
            return new ChannelViewObject[size];
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * @param channel channel to convert; its id must not be null
         */
        public final ChannelViewObject fromChannel(ChannelFragment channel) {
            try {
                String str;

                // A null channel and a null id both skip the return and reach the
                // IllegalArgumentException below.
                if (channel != null && (str = channel.id()) != null) {
                    Intrinsics.a((Object) str, "channel?.id() ?: throw I\u2026nel id must not be null\")");
                    return new ChannelViewObject(str, channel.permalink(), channel.name(), channel.avatarUrl());
                }
                throw (Throwable) new IllegalArgumentException("channel id must not be null");
            } catch (Throwable throwable) {
                // This also catches the IllegalArgumentException above and passes it on unchanged.
                // rethrow always throws before it returns, and the throw keyword only lets this
                // method end without a return value.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Type erasure makes the cast unchecked at run time, so a checked exception propagates
            // with its own type and no ClassCastException occurs.
            throw (T) thrown;
        }
    }
}
