/*
 * Holds a chat message as the UI keeps it. The constructor fields carry the content and send
 * status, while displayName, active, enabled and tag are mutable display state outside the data
 * class's equality and copy. A message converts to a MessageEntity for storage. It also travels in
 * a Parcel: writeToParcel writes it and ParcelCreator, exposed as CREATOR, reads the fields back
 * in the same order.
 */
package com.evnelor.messenger.viewObjects

import android.os.Parcel
import android.os.Parcelable
import app.chat.db.MessageEntity
import app.lists.model.ItemTypeProvider
import app.mapping.ChannelMappers.toDomain
import com.evnelor.core.viewObjects.ChannelViewObject
import java.sql.Timestamp

data class MessageViewObject(
    val id: String,
    val body: String? = null,
    val channel: ChannelViewObject,
    val chatId: String? = null,
    val createdAt: Timestamp? = null,
    val editedAt: Timestamp? = null,
    val attachments: List<AttachmentViewObject>? = null,
    val status: MessageStatus = MessageStatus.SENT
) : ItemTypeProvider, Parcelable {

    var tag: Any? = null

    /**
     * Starts as the channel's name. It is not written to the Parcel, so a message read back has
     * its channel's name again, with active and enabled reset to true and tag reset to null.
     */
    var displayName: String? = channel.name
    var active: Boolean = true
    var enabled: Boolean = true

    val createdAtMillis: Long?
        get() = createdAt?.time

    /**
     * Null, empty and whitespace-only bodies all count as having no body.
     */
    fun hasBody(): Boolean = !body.isNullOrBlank()

    fun hasDisplayName(): Boolean = !displayName.isNullOrBlank()

    /**
     * Null attachments become an empty list, and each attachment is converted with this message's
     * id.
     */
    fun toMessageData(): MessageEntity = MessageEntity(
        id, body, channel.toDomain(), chatId, createdAt, editedAt,
        attachments.orEmpty().map { it.toAttachment(id) }, active, enabled
    )

    override fun getItemType(): Int = 3

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(body)
        parcel.writeParcelable(channel, flags)
        parcel.writeString(chatId)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(editedAt)
        val items = attachments
        // A leading 1 or 0 records whether the list exists, so null and an empty list stay
        // distinct after reading back, since an empty list is written as 1 followed by 0.
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (attachment in items) {
                attachment.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // It is stored by name, so reading it back needs a constant with that exact name.
        parcel.writeString(status.name)
    }

    class ParcelCreator : Parcelable.Creator<MessageViewObject> {
        /**
         * Reads must follow writeToParcel's order exactly; a reordered field on either side
         * misreads every field after it.
         */
        override fun createFromParcel(parcel: Parcel): MessageViewObject {
            // The !! makes a missing id or status fail at once with a NullPointerException rather
            // than creating a message without them.
            val id = parcel.readString()!!
            val body = parcel.readString()
            val channel = parcel.readParcelable<ChannelViewObject>(MessageViewObject::class.java.classLoader)!!
            val chatId = parcel.readString()
            val createdAt = parcel.readSerializable() as Timestamp?
            val editedAt = parcel.readSerializable() as Timestamp?
            val attachments = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<AttachmentViewObject>(count).apply {
                    repeat(count) { add(AttachmentViewObject.CREATOR.createFromParcel(parcel)) }
                }
            } else {
                null
            }
            // valueOf throws IllegalArgumentException for a name that has no matching constant.
            val status = MessageStatus.valueOf(parcel.readString()!!)
            return MessageViewObject(id, body, channel, chatId, createdAt, editedAt, attachments, status)
        }

        override fun newArray(size: Int): Array<MessageViewObject?> = arrayOfNulls(size)
    }

    enum class MessageStatus {
        SENT,
        IN_PROGRESS,
        ERROR
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageViewObject> = ParcelCreator()
    }
}
