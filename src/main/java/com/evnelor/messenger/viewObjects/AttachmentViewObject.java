/*
 * Parcelable list item for one message attachment, holding the attachment's text fields, an
 * optional ImageModel and a view factory. The constructor picks the factory from the url.
 * toMessageAttachment turns the item into a MessageAttachment for a given message id.
 * writeToParcel and ParcelCreator must read and write fields in the same order. The image is
 * preceded by a presence flag.
 */
package com.evnelor.messenger.viewObjects;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AttachmentFactory;
import unnamed.BaseAttachmentView;
import unnamed.Intrinsics;
import unnamed.ListItem2;
import unnamed.MessageAttachment;
import unnamed.StringUtils;

public final class AttachmentViewObject implements ListItem2, Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    public String description;
    public String id;
    public ImageModel image;
    public String title;
    public String type;
    public String url;
    /**
     * Not written to the parcel and not part of equals or hashCode. The constructor rebuilds it
     * from the url when ParcelCreator recreates the object.
     */
    public final transient AttachmentFactory<BaseAttachmentView> viewFactory;

    public AttachmentViewObject(String description, String id, ImageModel image, String title, String type,
            String url) {
        this.description = description;
        this.id = id;
        this.image = image;
        this.title = title;
        this.type = type;
        this.url = url;
        // Coub links, empty urls and other urls each get their own view
        if (url != null && url.contains("evnelor.com/view/")) {
            viewFactory = new CoubLinkAttachmentViewFactory();
        } else if (this.url == null || StringUtils.isBlank(this.url)) {
            viewFactory = new EmptyUrlAttachmentViewFactory();
        } else {
            viewFactory = new UrlAttachmentViewFactory();
        }
    }

    public final MessageAttachment toMessageAttachment(String messageId) {
        // A null image gives a null image spec. The message id comes from the caller because this
        // object does not hold one.
        return new MessageAttachment(id, messageId, description, image != null ? image.toImageSpec() : null, title,
                type, url);
    }

    public final AttachmentFactory<BaseAttachmentView> getViewFactory() {
        return viewFactory;
    }

    public final ImageModel getImage() {
        return image;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public int getViewType() {
        // Fixed view type 3 tells a list adapter which row layout this item uses.
        return 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AttachmentViewObject) {
                AttachmentViewObject other = (AttachmentViewObject) o;
                // Equality compares the six data fields, with nulls equal to each other;
                // viewFactory is left out because it follows from url.
                if (Intrinsics.areEqual(description, other.description) && Intrinsics.areEqual(id, other.id)
                        && Intrinsics.areEqual(image, other.image) && Intrinsics.areEqual(title, other.title)
                        && Intrinsics.areEqual(type, other.type) && Intrinsics.areEqual(url, other.url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash is added and the total multiplied by 31 before the next field, with a
        // null field counting as 0.
        int result = (description != null ? description.hashCode() : 0) * 31;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        result = (result + (image != null ? image.hashCode() : 0)) * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        return result + (url != null ? url.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AttachmentViewObject(description=" + description + ", id=" + id + ", image=" + image + ", title="
                + title + ", type=" + type + ", url=" + url + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(description);
        parcel.writeString(id);
        // Writes flag 1 before the image and 0 when it is absent, so the reader knows whether
        // image data follows.
        if (image != null) {
            parcel.writeInt(1);
            image.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeString(url);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the exact order
            // writeToParcel wrote them. The flag int decides whether an ImageModel is read or null
            // is passed.
            return new AttachmentViewObject(in.readString(), in.readString(),
                    in.readInt() != 0 ? (ImageModel) ImageModel.CREATOR.createFromParcel(in) : null, in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new AttachmentViewObject[size];
        }
    }
}
