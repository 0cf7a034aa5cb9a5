/*
 * Carries one chat attachment for the list UI, converts it to an AttachmentEntity for storage, and
 * moves it through a Parcel field by field. The URL decides at construction which factory builds
 * the attachment's view: a coub view, a text view or an image view.
 */
package com.evnelor.messenger.viewObjects

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import attachments.AttachmentLoaderFactory
import app.chat.attachment.CoroutineAttachmentView
import app.chat.attachment.CoubAttachmentView
import app.chat.attachment.ImageAttachmentView
import attachments.TextAttachmentView
import app.chat.db.AttachmentEntity
import app.lists.model.ItemTypeProvider

data class AttachmentViewObject(
        var description: String?,
        var id: String?,
        var image: ImageModel?,
        var title: String?,
        var type: String?,
        var url: String?
) : ItemTypeProvider, Parcelable {

    /**
     * This is computed once at construction from url, so assigning url later keeps the old
     * factory. Because it is declared outside the constructor, it takes no part in equals or
     * hashCode.
     */
    @Transient
    val loaderFactory = when {
        url?.contains("video.example/view/") == true -> CoubViewLoaderFactory()
        // This is checked after the video pattern, so any other non-blank URL gets a text view,
        // and a null or blank URL falls through to the image view.
        url?.isNotBlank() == true -> TextLoaderFactory()
        else -> DefaultLoaderFactory()
    }

    /**
     * A null id is stored as an empty string.
     */
    fun toAttachment(messageId: String) = AttachmentEntity(
            id = id ?: "",
            messageId = messageId,
            description = description,
            image = image?.toAttachmentImage(),
            title = title,
            type = type,
            url = url
    )

    override fun getItemType() = 3

    override fun describeContents() = 0

    /**
     * The write order must match the reads in createFromParcel: description, id, an image flag (0
     * when absent, 1 when present) followed by the image's own fields, then title, type and url.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(id)
        val image = image
        if (image == null) {
            writeInt(0)
        } else {
            writeInt(1)
            image.writeToParcel(this, flags)
        }
        writeString(title)
        writeString(type)
        writeString(url)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<AttachmentViewObject> = object : Parcelable.Creator<AttachmentViewObject> {
            override fun createFromParcel(source: Parcel): AttachmentViewObject = AttachmentViewObject(
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else ImageModel.CREATOR.createFromParcel(source) },
                    source.readString(),
                    source.readString(),
                    source.readString()
            )

            override fun newArray(size: Int): Array<AttachmentViewObject?> = arrayOfNulls(size)
        }
    }

    class CoubViewLoaderFactory : AttachmentLoaderFactory {
        override fun create(context: Context): CoroutineAttachmentView {
            return CoubAttachmentView(context)
        }
    }

    class TextLoaderFactory : AttachmentLoaderFactory {
        override fun create(context: Context): CoroutineAttachmentView {
            return TextAttachmentView(context)
        }
    }

    class DefaultLoaderFactory : AttachmentLoaderFactory {
        override fun create(context: Context): CoroutineAttachmentView {
            return ImageAttachmentView(context)
        }
    }
}
