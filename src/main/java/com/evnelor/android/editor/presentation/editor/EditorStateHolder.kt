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

    // An entry moved between the stacks carries the type of the change that undoing or redoing it
    // reverses, as pushState stores it.
    fun undo() =
        undoStack.removeLastOrNull()?.also { previous ->
            currentState?.let { redoStack.addLast(it.copy(type = previous.type)) }
            currentState = previous
            updateUndoRedoFlags()
        }

    fun redo() =
        redoStack.removeLastOrNull()?.also { next ->
            currentState?.let { undoStack.addLast(it.copy(type = next.type)) }
            currentState = next
            updateUndoRedoFlags()
        }

    private fun updateUndoRedoFlags() =
        stateFlow.update {
            copy(
                first = undoStack.isNotEmpty(),
                second = redoStack.isNotEmpty()
            )
        }
}
