/*
 * For each received pair of flags, hands the model's state flow and a DurationStateUpdater to
 * newState.
 */
package com.evnelor.android.editor.presentation.editor

import mvi.newState

class DurationCollector(private val model: VideoEditorViewModel) : suspend (Pair<Boolean, Boolean>) -> Unit {
    override suspend fun invoke(p1: Pair<Boolean, Boolean>) {
        newState(model.stateFlow, DurationStateUpdater(p1))
    }
}
