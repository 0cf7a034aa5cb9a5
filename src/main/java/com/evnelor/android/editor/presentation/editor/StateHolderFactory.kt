/*
 * Returns a new EditorStateHolder on every call, never a shared one.
 */
package com.evnelor.android.editor.presentation.editor

object StateHolderFactory : () -> EditorStateHolder {
    override operator fun invoke(): EditorStateHolder {
        return EditorStateHolder()
    }
}
