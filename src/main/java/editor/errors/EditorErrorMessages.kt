/*
 * Turns an editor upload failure into a user-facing string: the three known editor exceptions map
 * to their own resource strings, and anything else, including a null throwable, yields the
 * caller's fallback text unchanged.
 */
package editor.errors

import android.content.Context

import com.evnelor.android.editor.domain.upload.exceptions.FileNotFoundEditorException
import com.evnelor.android.editor.domain.upload.exceptions.InvalidMediaDurationEditorException
import com.evnelor.android.editor.domain.upload.exceptions.InvalidMediaSizeEditorException

import app.resources2.StringResources

fun Context.errorMessage(e: Throwable?, fallbackMessage: String): String {
    return when (e) {
        is InvalidMediaSizeEditorException -> {
            // maxSize is inserted through toString, in whatever unit it holds.
            getString(StringResources.local_error_invalid_file_size, e.maxSize.toString())
        }
        is InvalidMediaDurationEditorException -> {
            getString(StringResources.local_error_invalid_file_duration)
        }
        is FileNotFoundEditorException -> {
            getString(StringResources.local_error_file_not_found)
        }
        else -> fallbackMessage
    }
}
