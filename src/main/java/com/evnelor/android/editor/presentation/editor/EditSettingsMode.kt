package com.evnelor.android.editor.presentation.editor

/**
 * What the editor's controls act on: the whole item, one segment (by index) or the soundtrack.
 */
sealed class EditSettingsMode {
    object Default : EditSettingsMode()

    data class Segment(val index: Int) : EditSettingsMode()

    object Audio : EditSettingsMode()
}
