package editor.model

/**
 * The editor's undo and redo buttons.
 */
enum class HistoryAction {
    UNDO,
    REDO
}
