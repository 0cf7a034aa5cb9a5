package com.evnelor.android.editor.domain.upload.exceptions

/**
 * The picked file is longer than maxDuration minutes.
 */
class InvalidMediaDurationEditorException(val maxDuration: Int) : EditorException("file is longer than $maxDuration min")
