package com.evnelor.android.editor.domain.upload.exceptions

/**
 * The picked file is larger than maxSize megabytes.
 */
class InvalidMediaSizeEditorException(val maxSize: Int) : EditorException("file is larger than $maxSize MB")
