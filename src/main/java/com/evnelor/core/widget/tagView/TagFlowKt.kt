/*
 * Turns a TagsFlowLayout's tag changes into a Flow that emits the current tag list on each change,
 * replacing the layout's listener and clearing it when collection stops.
 */
package com.evnelor.core.widget.tagView

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun TagsFlowLayout.tagFlow(): Flow<List<String>> = callbackFlow {
    tagContainerListener = object : TagsFlowLayout.TagContainerListener {
        override fun onTagAdded() = Unit
        override fun onTagsChanged() {
            trySend(getTagList())
        }

        override fun onTagRemoved(position: Int) = Unit
    }
    awaitClose { tagContainerListener = null }
}
