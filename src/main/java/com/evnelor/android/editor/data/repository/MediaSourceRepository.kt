/*
 * Gives the editor its media sources: device videos and file metadata come through the
 * ContentResolver, a recents table through RecentDao, and editor data and scheduled videos through
 * EditorApi. Gallery paging goes through getPagedData, which picks a query form by SDK level, runs
 * on the IO dispatcher and maps each cursor row with a caller lambda, using column indexes
 * resolved once per query. Single-item lookups go through getMediaFileInfo, which reads only the
 * first row. saveRecent(uri) uses that lookup to fetch the display name and size before it stores
 * an entry stamped with the current time.
 */
package com.evnelor.android.editor.data.repository

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import com.evnelor.android.editor.data.model.CoubEditor
import com.evnelor.android.editor.domain.model.AudioRecentModel
import com.evnelor.android.editor.domain.model.GalleryVideoModel
import com.evnelor.android.editor.domain.model.ScheduledVideoModel

import com.evnelor.core.api.EditorApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.recent.RecentDao
import app.recent.RecentEntity

import app.resources2.SortDirection

import java.util.Date

class MediaSourceRepository(
    private val context: Context,
    private val editorApi: EditorApi,
    private val recentDao: RecentDao,
) {

    private val contentResolver: ContentResolver = context.contentResolver
    /**
     * On Q and later the "external" volume URI is queried. Older versions use
     * EXTERNAL_CONTENT_URI.
     */
    private val videoUri: Uri = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> MediaStore.Video.Media.getContentUri("external")
        else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
    /**
     * The order matters: getGalleryVideoPage reads index 0 as the id and index 1 as the duration.
     */
    private val videoColumns: Array<String> = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION)
    /**
     * Together with selectionArgs, this keeps only rows whose DURATION is at least the bound
     * value.
     */
    private val selection = "${MediaStore.Video.Media.DURATION} >= ?"
    private val addedDateOrder = "${MediaStore.MediaColumns.DATE_ADDED} ${SortDirection.DESC}"
    /**
     * This argument fills the placeholder in selection. Both are used by gallery paging.
     */
    private val selectionArgs = arrayOf("120")

    /**
     * The uri string doubles as the file path and no image is stored. If the provider returns no
     * cursor, getMediaFileInfo throws before anything is inserted.
     */
    suspend fun saveRecent(uri: Uri) {
        val (displayName, size) = getMediaFileInfo(
            uri = uri,
            columnNames = arrayOf(
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
            ),
            resultFunction = {
                val displayName = it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                val size = it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))

                displayName to size
            },
        )

        saveRecent(
            uri = uri,
            filePath = uri.toString(),
            displayName = displayName,
            imagePath = null,
            size = size,
        )
    }

    suspend fun saveRecent(
        uri: Uri,
        filePath: String,
        displayName: String,
        imagePath: String?,
        size: Long,
    ) {
        // A null imagePath is stored as an empty string. getRecentAudioList turns blank values
        // back into null.
        recentDao.insert(
            item = RecentEntity(
                uri = uri.toString(),
                filePath = filePath,
                displayName = displayName,
                imagePath = imagePath.orEmpty(),
                size = size,
                lastRequestAt = Date().time,
            ),
        )
    }

    /**
     * Entries keep the order in which the DAO returns them.
     */
    suspend fun getRecentAudioList(): List<AudioRecentModel> = recentDao.getAll().map {
        AudioRecentModel(
            uri = it.uri,
            displayName = it.displayName,
            imagePath = it.imagePath.takeUnless { it.isBlank() },
            size = it.size,
            lastRequestAt = it.lastRequestAt,
        )
    }

    suspend fun clearRecent() {
        recentDao.deleteAll()
    }

    /**
     * Entries are keyed by the uri string, the same form that saveRecent stores.
     */
    suspend fun deleteRecent(uri: Uri) {
        recentDao.delete(uri.toString())
    }

    suspend fun getCoubEditor(permalink: String): Result<CoubEditor> = editorApi.getCoubEditor(permalink)

    /**
     * The Int.MAX_VALUE limit asks for the whole list in one call. A failed call stays a failed
     * Result, and a success keeps only its list.
     */
    suspend fun getScheduledList(): Result<List<ScheduledVideoModel>> = editorApi
        .getScheduledList(limit = Int.MAX_VALUE)
        .map { it.list }

    /**
     * The same column name is used both as the single projection and to read the value back.
     */
    private suspend fun getMediaFileName(
        uri: Uri,
        columnName: String,
    ): String = getMediaFileInfo(
        uri = uri,
        columnNames = arrayOf(columnName),
        resultFunction = { it.getString(it.getColumnIndexOrThrow(columnName)) },
    )

    suspend fun getVideoFileName(uri: Uri): String {
        return getMediaFileName(uri, MediaStore.MediaColumns.DISPLAY_NAME)
    }

    suspend fun getAudioFileName(uri: Uri): String {
        return getMediaFileName(uri, MediaStore.Audio.Media.DISPLAY_NAME)
    }

    private suspend fun <T> getPagedData(
        uri: Uri,
        columns: Array<String>,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        orderColumn: String,
        sortDirection: SortDirection,
        pageSize: Int,
        pageNumber: Int,
        cursorMapper: (
            cursor: Cursor,
            columnIndexes: List<Int>,
        ) -> T,
    ): List<T> = withContext(Dispatchers.IO) {
        val results = mutableListOf<T>()
        // Above Android Q paging goes through query args; older versions append LIMIT/OFFSET to the sort order.
        val cursor = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                val queryArgs = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                    putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(orderColumn))
                    putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        when (sortDirection) {
                            SortDirection.ASC -> ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
                            SortDirection.DESC -> ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                        },
                    )
                    putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                    // The offset is pageNumber * pageSize, so pages are zero-based: with pageSize
                    // 20, pageNumber 2 skips 40 rows and returns rows 41 to 60.
                    putInt(ContentResolver.QUERY_ARG_OFFSET, pageNumber * pageSize)
                }

                contentResolver.query(uri, columns, queryArgs, null)
            }

            else -> {
                // The sort direction is interpolated through its string form. With pageSize 20 and
                // pageNumber 2, the clause ends in "LIMIT 20 OFFSET 40".
                val sortOrder = "$orderColumn $sortDirection LIMIT $pageSize OFFSET ${pageNumber * pageSize}"
                contentResolver.query(uri, columns, selection, selectionArgs, sortOrder)
            }
        }
        // A null cursor yields an empty list. Otherwise use closes the cursor once every row is
        // mapped.
        cursor?.use { cursor ->
            val columnIndexes: List<Int> = columns
                .map { column -> cursor.getColumnIndexOrThrow(column) }
            while (cursor.moveToNext()) {
                val data: T = cursorMapper(
                    cursor,
                    columnIndexes,
                )
                results += data
            }
            results
        } ?: emptyList()
    }


    /**
     * Returns the newest videos first. Each row's id is appended to EXTERNAL_CONTENT_URI to build
     * the item's uri, whichever URI was queried.
     */
    suspend fun getGalleryVideoPage(pageSize: Int, pageNumber: Int): List<GalleryVideoModel> = getPagedData(
        uri = videoUri,
        columns = videoColumns,
        selection = selection,
        selectionArgs = selectionArgs,
        orderColumn = MediaStore.MediaColumns.DATE_ADDED,
        sortDirection = SortDirection.DESC,
        pageSize = pageSize,
        pageNumber = pageNumber,
        cursorMapper = { cursor, columnIndexes ->
            val idCol: Long = cursor.getLong(columnIndexes[0])
            val durationCol: Long = cursor.getLong(columnIndexes[1])
            val videoUri: String = ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                idCol,
            ).toString()
            GalleryVideoModel(
                id = idCol,
                duration = durationCol,
                uri = videoUri,
            )
        },
    )

    /**
     * Generic over the value the caller builds from the row: saveRecent builds a name-and-size
     * pair, and getMediaFileName builds a single string.
     */
    suspend fun <T> getMediaFileInfo(
        uri: Uri,
        columnNames: Array<String>,
        resultFunction: (Cursor) -> T,
    ): T = withContext(Dispatchers.IO) {
        // The !! throws when the provider returns no cursor. The query reads the single item
        // without any filter or order. resultFunction reads the first row, and the cursor is
        // closed once it returns.
        contentResolver
            .query(uri, columnNames, null, null, null, null)!!
            .use {
                it.moveToFirst()
                resultFunction(it)
            }
    }
}
