/*
 * One feed UI event: a changed map of pin flags keyed by id.
 */
package com.evnelor.android.fragments.feed

import app.fragment.flow.UiEvent

sealed class FeedEvent2 : UiEvent {
    data class FeedPinChanged(val map: Map<Int, Boolean>) : FeedEvent2()
}
