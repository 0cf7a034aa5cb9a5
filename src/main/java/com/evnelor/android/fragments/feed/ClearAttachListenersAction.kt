/*
 * Removes every child attach-state listener from the binding's RecyclerView, including any
 * ChildAttachListener added there.
 */
package com.evnelor.android.fragments.feed

import app.ui.binding.EmptyRefreshBinding

object ClearAttachListenersAction : (EmptyRefreshBinding) -> Unit
{
    override fun invoke(binding: EmptyRefreshBinding)
    = binding.recyclerView.clearOnChildAttachStateChangeListeners()
}
