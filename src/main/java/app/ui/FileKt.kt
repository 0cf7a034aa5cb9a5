/*
 * General helpers for closing streams quietly, copying a stream into a file, reading the current
 * date, spotting view-page URLs by prefix, checking ExoPlayer playback, looking up MIME types for
 * file URIs, and opening files for writing. copyToFile relies on openOutputStream to create any
 * missing parent directories before the bytes are written.
 */
@file:JvmName("FileKt")

package app.ui

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import com.evnelor.core.service.UrlProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date

fun Closeable?.closeQuietly() {
    try {
        // Only IOException is swallowed; any other exception from close still propagates.
        this?.close()
    } catch (ignored: IOException) {
    }
}

fun InputStream.copyToFile(dstFile: File) {
    // Both the input and the output stream are closed, even when copying throws.
    use { input ->
        dstFile.openOutputStream().use { output ->
            input.copyTo(output)
        }
    }
}

fun currentDate(): Date = Date(System.currentTimeMillis())

fun CharSequence?.isCoubViewUrl(): Boolean {
    // Null or empty text gives false; otherwise the text must begin with one of the four prefixes.
    return !isNullOrEmpty() &&
        (startsWith(UrlProvider.HTTPS_COUB_COM_VIEW) ||
            startsWith(UrlProvider.HTTP_COUB_COM_VIEW) ||
            startsWith(UrlProvider.HTTPS_WWW_COUB_COM_VIEW) ||
            startsWith(UrlProvider.HTTP_WWW_COUB_COM_VIEW))
}

fun ExoPlayer.isPlaying(): Boolean {
    // True only when playback is requested and the player is ready, so buffering, idle or ended
    // states count as not playing.
    return playWhenReady && playbackState == Player.STATE_READY
}

fun Uri.getMimeType(): String? = if (scheme == ContentResolver.SCHEME_FILE) {
    val fileNameEndIndex: Int = toString().lastIndexOf(".")
    val ext = if (fileNameEndIndex == -1) {
        null
    } else {
        toString().substring(toString().lastIndexOf(".") + 1)
    }
    ext?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }
} else {
    null
}

fun File.openOutputStream(append: Boolean = false): FileOutputStream {
    if (exists()) {
        if (isDirectory) {
            throw IOException("File '$this' exists but is a directory")
        }
        if (!canWrite()) {
            throw IOException("File '$this' cannot be written to")
        }
    } else {
        val parent: File? = parentFile
        if (parent != null) {
            // mkdirs returns false when the directory already exists, so the isDirectory check
            // keeps that case from throwing.
            if (!parent.mkdirs() && !parent.isDirectory) {
                throw IOException("Directory '$parent' could not be created")
            }
        }
    }

    // With append true, writes go after the existing content; the default false truncates the
    // file.
    return FileOutputStream(this, append)
}
