package com.evnelor.android.editor.presentation.editor

/**
 * Settings the editor's controls change: the whole item's playback (EditSettings), one segment's
 * sound and direction (SegmentState) and the soundtrack's volume (AudioState).
 */
sealed interface EditorState {

    data class EditSettings(
        val mode: Mode = Mode.Loop,
        val volume: Float = 1f,
    ) : EditorState {

        /**
         * [id] is the playback name the server keeps for the item.
         */
        enum class Mode(val id: String) {
            Loop("loop"),
            PingPong("reverse"),
            BackLoop("backloop")
        }

        val isPingPong: Boolean
            get() = mode == Mode.PingPong

        val isBackLoop: Boolean
            get() = mode == Mode.BackLoop
    }

    data class SegmentState(
        val volume: Float = 1f,
        val isBackLoop: Boolean = false,
    ) : EditorState {

        val isSoundOn: Boolean
            get() = volume > 0f
    }

    data class AudioState(
        val volume: Float = 1f,
    ) : EditorState {

        val isSoundOn: Boolean
            get() = volume > 0f
    }
}
