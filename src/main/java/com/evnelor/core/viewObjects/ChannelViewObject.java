/*
 * Holds one channel's id, permalink, name and avatar URL as an immutable value that serves as a
 * list item and can be passed through an Android Parcel. writeToParcel writes the four strings in
 * the order id, permalink, name, avatarUrl, and ParcelCreator reads them back in that same order
 * through the four-argument constructor, so the two must change together. equals and hashCode both
 * cover all four fields, so equal objects hash alike.
 */
package com.evnelor.core.viewObjects;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ListItem;
import unnamed.tz1;
import unnamed.xz1;

public final class ChannelViewObject implements ListItem, Parcelable {
    public static final Creator CREATOR = new ParcelCreator();
    public final String id;
    public final String permalink;
    public final String name;
    public final String avatarUrl;

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            xz1.b(parcel, "in");
            // Java evaluates arguments left to right, so the first string read becomes id,
            // matching the write order in writeToParcel.
            return new ChannelViewObject(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new ChannelViewObject[i];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChannelViewObject(String id, String permalink, String name, String avatarUrl) {
        xz1.b(id, "id");
        this.id = id;
        this.permalink = permalink;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching optional value with null.
    public ChannelViewObject(String id, String permalink, String name, String avatarUrl, int mask, tz1 marker) {
        // Bit 1 is never tested, so id always passes through; for example, mask 6 (bits 2 and 4)
        // keeps id and avatarUrl but passes null for permalink and name, and marker is ignored.
        this(id, (mask & 2) != 0 ? null : permalink, (mask & 4) != 0 ? null : name, (mask & 8) != 0 ? null : avatarUrl);
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPermalink() {
        return this.permalink;
    }

    @Override
    public boolean equals(Object other) {
        // Same instance returns true at once; otherwise every field must match.
        if (this != other) {
            if (other instanceof ChannelViewObject) {
                ChannelViewObject channel = (ChannelViewObject) other;
                if (xz1.a((Object) this.id, (Object) channel.id) && xz1.a((Object) this.permalink, (Object) channel.permalink)
                        && xz1.a((Object) this.name, (Object) channel.name) && xz1.a((Object) this.avatarUrl, (Object) channel.avatarUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.id;
        int i = 0;
        // Each null field contributes 0 and each partial sum is multiplied by 31 before the next
        // field is added, so four null fields hash to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.permalink;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.name;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.avatarUrl;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "ChannelViewObject(id=" + this.id + ", permalink=" + this.permalink + ", name=" + this.name + ", avatarUrl=" + this.avatarUrl + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        xz1.b(parcel, "parcel");
        // This order must stay identical to the reads in createFromParcel, or fields land in the
        // wrong slots.
        parcel.writeString(this.id);
        parcel.writeString(this.permalink);
        parcel.writeString(this.name);
        parcel.writeString(this.avatarUrl);
    }
}
