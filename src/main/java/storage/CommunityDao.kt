/*
 * Room DAO over the communityentity table. Callers insert fetched communities, delete rows whose
 * ids are no longer listed, and patch single columns or the whole detail set. Reads return rows by
 * rating or one row by id, either once or as a stream that emits again when the table changes.
 */
package storage

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

/**
 * Communities kept on the device, most highly rated first. CommunityDao_Impl runs the queries.
 */
@Dao
abstract class CommunityDao {

    /**
     * IGNORE leaves an existing row with the same id untouched, so inserting again never
     * overwrites it; changes must go through the update queries.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(vararg communityEntities: CommunityEntity)

    /**
     * Removes every row whose id is not in ids, so the table matches the latest list.
     */
    @Query("DELETE FROM communityentity where id not in (:ids)")
    abstract fun deleteNotIn(ids: List<Int>)

    @Query("update communityentity set subscribed = :subscribed where id = :communityId")
    abstract fun updateSubscribed(communityId: Int, subscribed: Boolean)

    @Query("update communityentity set rating = :rating where id = :communityId")
    abstract fun updateRating(communityId: Int, rating: Int)

    /**
     * Rewrites every detail column but leaves rating and lastRatingReset as they are; an id with
     * no row changes nothing.
     */
    @Query("update communityentity set title = :title, bigImageUrl = :bigImageUrl, mediumImageUrl = :mediumImageUrl, smallImageUrl = :smallImageUrl, subscribed = :subscribed, permalink = :permalink, subTitle = :subTitle, description = :description, subscriptionsCount = :subscriptionsCount where id = :communityId")
    abstract fun updateDetails(
        communityId: Int,
        title: String,
        bigImageUrl: String?,
        mediumImageUrl: String?,
        smallImageUrl: String?,
        subscribed: Boolean,
        permalink: String,
        subscriptionsCount: Int,
        subTitle: String?,
        description: String?
    )

    @Query("select * from communityentity order by rating desc")
    abstract fun getAll(): List<CommunityEntity>

    @Query("select * from communityentity order by rating desc")
    abstract fun getAllObservable(): Observable<List<CommunityEntity>>

    @Query("select * from communityentity where id = :id")
    abstract fun getById(id: Int): CommunityEntity?

    @Query("select * from communityentity where id = :id")
    abstract fun getLiveById(id: Int): LiveData<CommunityEntity>
}
