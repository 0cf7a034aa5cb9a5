package app.recent

/**
 * Suspending access to the recent sounds; RecentDaoImpl runs each call through CoroutinesRoom.
 */
interface RecentDao {
    suspend fun getAll(): List<RecentEntity>

    suspend fun insert(item: RecentEntity)

    suspend fun delete(uri: String)

    suspend fun deleteAll()
}
