package app.chat.db

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An attachment of a stored message. Messages keep their attachments as one JSON column
 * (Converters), so the rows of this table are written by nothing but the schema.
 */
@Entity
data class AttachmentEntity(
    @PrimaryKey var id: String,
    var messageId: String,
    var description: String?,
    @Embedded var image: ImageEntity?,
    var title: String?,
    var type: String?,
    @ColumnInfo(name = "external_link_url") var url: String?
)
