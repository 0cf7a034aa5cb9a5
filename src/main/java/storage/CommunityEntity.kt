package storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A community as stored on the device. subTitle and description are the two parts of the
 * server's description text.
 */
@Entity
data class CommunityEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val permalink: String,
    @ColumnInfo(name = "subscribed") val isSubscribed: Boolean,
    val bigImageUrl: String?,
    val mediumImageUrl: String?,
    val smallImageUrl: String?,
    val subscriptionsCount: Int,
    val rating: Int,
    val lastRatingReset: Long,
    val subTitle: String?,
    val description: String?
)
