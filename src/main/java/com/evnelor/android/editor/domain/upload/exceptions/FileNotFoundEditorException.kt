/*
 * Editor error raised when the given Uri points to no file.
 */
package com.evnelor.android.editor.domain.upload.exceptions

import android.net.Uri

class FileNotFoundEditorException(val uri: Uri) : EditorException("file not found: $uri")
