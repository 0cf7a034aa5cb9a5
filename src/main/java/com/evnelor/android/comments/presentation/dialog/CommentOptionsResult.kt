/*
 * Defines the closed set of actions the comment options sheet can return, each Parcelable so it
 * can travel in a fragment result Bundle. Report, Like and Delete carry only a post id, while
 * Reply and Edit also carry a user name and a message. Every subtype writes its own Parcel format
 * and has its own CREATOR, and each createFromParcel must read fields in exactly the order its
 * writeToParcel wrote them. Because the class is sealed, a receiver can match every case in an
 * exhaustive when.
 */
package com.evnelor.android.comments.presentation.dialog

import android.os.Parcel
import android.os.Parcelable

internal sealed class CommentOptionsResult: Parcelable {
    /**
     * The parcel holds a single int, so a postId of 42 written out is read back as 42.
     */
    data class Report(val postId: Int): CommentOptionsResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(postId)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Report> = ReportCreator()
        }

        class ReportCreator: Parcelable.Creator<Report> {
            override fun createFromParcel(parcel: Parcel): Report = with(parcel) {
                Report(
                    postId = readInt()
                )
            }

            /**
             * Returns an array of nulls that the caller fills in.
             */
            override fun newArray(size: Int): Array<Report?> = arrayOfNulls(size)
        }
    }

    data class Like(val postId: Int): CommentOptionsResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(postId)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Like> = LikeCreator()
        }

        class LikeCreator: Parcelable.Creator<Like> {
            override fun createFromParcel(parcel: Parcel): Like = with(parcel) {
                Like(
                    postId = readInt()
                )
            }

            override fun newArray(size: Int): Array<Like?> = arrayOfNulls(size)
        }
    }

    data class Delete(val postId: Int): CommentOptionsResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(postId)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Delete> = DeleteCreator()
        }

        class DeleteCreator: Parcelable.Creator<Delete> {
            override fun createFromParcel(parcel: Parcel): Delete = with(parcel) {
                Delete(
                    postId = readInt()
                )
            }

            override fun newArray(size: Int): Array<Delete?> = arrayOfNulls(size)
        }
    }

    /**
     * postId is the reply target chosen by the sheet: the comment's parentId if it has one,
     * otherwise its own postId.
     */
    data class Reply(
        val postId: Int,
        val userName: String,
        val message: String
    ): CommentOptionsResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(postId)
            writeString(userName)
            writeString(message)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Reply> = ReplyCreator()
        }

        class ReplyCreator: Parcelable.Creator<Reply> {
            /**
             * Reads the int first and then the two strings, matching the write order; the !!
             * throws NullPointerException if a string slot holds null.
             */
            override fun createFromParcel(parcel: Parcel): Reply = with(parcel) {
                Reply(
                    postId = readInt(),
                    userName = readString()!!,
                    message = readString()!!
                )
            }

            override fun newArray(size: Int): Array<Reply?> = arrayOfNulls(size)
        }
    }

    /**
     * Edit has the same layout as Reply, an int followed by two strings, but its own CREATOR, so
     * it comes back as Edit rather than Reply.
     */
    data class Edit(
        val postId: Int,
        val userName: String,
        val message: String,
    ): CommentOptionsResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(postId)
            writeString(userName)
            writeString(message)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Edit> = EditCreator()
        }

        class EditCreator: Parcelable.Creator<Edit> {
            override fun createFromParcel(parcel: Parcel): Edit = with(parcel) {
                // postId is the edited comment's own id, never its parent's.
                Edit(
                    postId = readInt(),
                    userName = readString()!!,
                    message = readString()!!
                )
            }

            override fun newArray(size: Int): Array<Edit?> = arrayOfNulls(size)
        }
    }
}
