package com.evnelor.android.editor.presentation.editor

import app.fragment.flow.update
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditorStateHolder {

    /**
     * Null until the first pushState, so the first push adds nothing to the undo stack.
     */
    private var currentState: UndoRedoState? = null

    /**
     * First: undo stack is not empty, second: redo stack is not empty.
     */
    private val stateFlow = MutableStateFlow(false to false)

    val state = stateFlow.asStateFlow()

    private val undoStack = ArrayDeque<UndoRedoState>()

    private val redoStack = ArrayDeque<UndoRedoState>()

    fun pushState(state: UndoRedoState) {
        // The replaced state is stored under the incoming state's type, so each undo entry carries
        // the type of the change that replaced it.
        currentState?.let { previousState ->
            undoStack.addLast(previousState.copy(type = state.type))
        }
        currentState = state
        // A new edit discards the redo history.
        redoStack.clear()
        updateUndoRedoFlags()
    }

    fun isUndoStackEmpty() =
        undoStack.isEmpty()

    fun undo() =
        currentState?.let { redoStack.addLast(it) }.let {
            undoStack.removeLastOrNull()?.also {
                currentState = it
                updateUndoRedoFlags()
            }
        }

    fun redo() =
        currentState?.let { undoStack.addLast(it) }.let {
            redoStack.removeLastOrNull()?.also {
                currentState = it
                updateUndoRedoFlags()
            }
        }

    private fun updateUndoRedoFlags() =
        stateFlow.update {
            copy(
                first = undoStack.isNotEmpty(),
                second = redoStack.isNotEmpty()
            )
        }
}
