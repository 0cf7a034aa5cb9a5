/*
 * Base exception type for editor errors, carrying only a message.
 */
package com.evnelor.android.editor.domain.upload.exceptions

open class EditorException(message: String) : Exception(message)
