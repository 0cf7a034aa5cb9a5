/*
 * Starts one coub load when the view model is created. The coub is picked by an id or a permalink
 * taken from the launch extras. Results go to remixesState, and RemixesActivity subscribes to its
 * coub, event and error streams.
 */
package com.evnelor.android.ui.remixes

import androidx.lifecycle.SavedStateHandle
import app.request.GetCoubUseCase
import request.UploadEvent
import app.base2.BaseViewModel

class RemixesViewModel(
    savedStateHandle: SavedStateHandle,
    private val getCoubUseCase: GetCoubUseCase
) : BaseViewModel() {

    val remixesState = UploadEvent()

    private val extraCoubId = savedStateHandle.get<Int>("extra_coub_id")

    private val extraPermalink = savedStateHandle.get<String>("extra_permalink")

    init {
        // Each key is checked on its own. With only a permalink there is one load, and with both
        // keys two loads are started.
        if (extraCoubId != null) loadCoubById(extraCoubId)
        if (extraPermalink != null) loadCoubByPermalink(extraPermalink)
    }

    private fun loadCoubById(coubId: Int) {
        addDisposable(loadWith(getCoubUseCase.setArgument(GetCoubUseCase.Params(id = coubId)), resultConsumer(remixesState)))
    }

    private fun loadCoubByPermalink(coubPermalink: String) {
        addDisposable(loadWith(getCoubUseCase.setArgument(GetCoubUseCase.Params(permalink = coubPermalink)), resultConsumer(remixesState)))
    }

}
