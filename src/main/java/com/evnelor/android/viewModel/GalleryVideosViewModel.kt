/*
 * Holds the parts of a MediaStore video query. These are the content URI for this API level, the
 * id and duration columns, a minimum-duration filter, and newest-first ordering.
 */
package com.evnelor.android.viewModel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.base2.BaseViewModel
import com.evnelor.core.background.CoroutineContextProvider

class GalleryVideosViewModel(
    context: Context
) : BaseViewModel(), CoroutineContextProvider {

    /**
     * From API 29 (Q) on, the URI for the external volume is built with getContentUri. Older
     * versions use the fixed EXTERNAL_CONTENT_URI.
     */
    private val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

        MediaStore.Video.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL
        )
    } else {

        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    private val contentResolver: ContentResolver = context.contentResolver

    private val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DURATION,
    )

    // Only videos of at least the given duration in milliseconds
    private val selection = "${MediaStore.Video.Media.DURATION} >= ?"
    /**
     * This single value fills the one "?" in selection, so videos shorter than 500 ms are left
     * out.
     */
    private val selectionArgs = arrayOf(
        "500"
    )

    /**
     * Sorting by DATE_ADDED descending puts the most recently added videos first.
     */
    private val sortOrder = "${MediaStore.Video.Media.DATE_ADDED} DESC"

}
