/*
 * Carries one comment's ids, author name, text, ownership flag and author permalink through a
 * Parcel, so it can be stored in a fragment argument Bundle. writeToParcel and createFromParcel
 * must handle the fields in the same order, and each nullable Int goes out as a presence flag (0
 * or 1) followed by the value only when present.
 */
package com.evnelor.android.comments.presentation.dialog

import android.os.Parcel
import android.os.Parcelable

data class CommentData(
    val postId: Int?,
    val parentId: Int?,
    val name: String,
    val message: String,
    val isCurrentUser: Boolean,
    val authorPermalink: String?
): Parcelable {
    override fun describeContents() = 0

    /**
     * Example: postId null and parentId 7 write 0, 1, 7, then the strings; the reader takes 0 and
     * reads no value for postId, then reads 1 and 7 for parentId.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        if (postId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(postId)
        }

        if (parentId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(parentId)
        }

        writeString(name)
        writeString(message)
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        writeInt(if(isCurrentUser) 1 else 0)
        writeString(authorPermalink)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CommentData> = CommentDataCreator()
    }

    class CommentDataCreator: Parcelable.Creator<CommentData> {
        override fun createFromParcel(parcel: Parcel): CommentData = with(parcel) {
            // name and message are read with !!, so a parcel holding null there throws
            // NullPointerException; authorPermalink may come back null.
            CommentData(
                postId = when(readInt() == 0) { true -> null; else -> readInt() },
                parentId = when(readInt() == 0) { true -> null; else -> readInt() },
                name = readString()!!,
                message = readString()!!,
                isCurrentUser = readInt() != 0,
                authorPermalink = readString(),
            )
        }

        override fun newArray(size: Int): Array<CommentData?> = arrayOfNulls(size)
    }
}
