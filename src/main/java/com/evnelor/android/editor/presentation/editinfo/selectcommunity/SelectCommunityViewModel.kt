/*
 * Loads the local communities once when the view model is created, drops any whose id is in the
 * blocked category set, and turns the rest into list items that start with a no-community entry.
 * The built list is cached so that filter can narrow it by title without loading again. filter
 * does nothing until a load has succeeded. The progress flag is raised around the load, and a
 * failed load is passed to postError.
 */
package com.evnelor.android.editor.presentation.editinfo.selectcommunity

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import com.evnelor.core.repository.CommunityRepository
import app.community.Community
import app.fragment.flow.UiEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.lists.model2.ListItem
import app.resources2.CategoryIds
import app.resources2.StringIds
import app.selectcommunity.CommunityItem
import app.selectcommunity.NoCommunityState
import app.selectcommunity.SelectCommunityState
import app.text.TextResource
import app.util.FormatUtils

class SelectCommunityViewModel(
    private val communityRepository: CommunityRepository,
) : BaseViewModel<SelectCommunityState, UiEvent>() {
    /**
     * Stays null until the first successful load, so filter returns early before then or after a
     * failure.
     */
    private var cachedCommunities: List<ListItem>? = null

    init {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                sendState { copy(isProgress = true) }
                communityRepository.getLocalCommunities()
                    .onFailure { postError(it) }
                    .onSuccess { excludeBlockedCommunities(it) }
                // Progress is cleared on both the success path and the failure path, because
                // onFailure and onSuccess each return the same Result and the chain carries on.
                sendState { copy(isProgress = false) }
            }
        }
    }

    override fun createInitialState(): SelectCommunityState {
        return SelectCommunityState(isProgress = false, items = emptyList())
    }

    fun filter(text: CharSequence) {
        val communities = cachedCommunities ?: return
        // Blank text, whether empty or only whitespace, restores the full cached list, including
        // the no-community entry.
        if (text.isBlank()) {
            sendState { copy(items = communities) }
            return
        }
        sendState {
            copy(
                items = communities
                    .filter {
                        when (it) {
                            // Items other than communities, such as NoCommunityState, are always kept
                            is CommunityItem -> {
                                // Only titles held as CharSequenceTextResource can match, so any
                                // other title type drops the item. For example, the title "Cats"
                                // matches the text "AT" because case is ignored.
                                val title =
                                    (it.titleText as? TextResource.CharSequenceTextResource)?.text
                                title != null && title.contains(text, ignoreCase = true)
                            }
                            else ->
                                true
                        }
                    }
            )
        }
    }

    private fun excludeBlockedCommunities(communities: List<Community>) {
        // Removes each community whose id appears in CategoryIds.instance.categoryIds.
        val allowedCommunities = communities.filterNot { it.id in CategoryIds.instance.categoryIds }
        cachedCommunities = buildItems(allowedCommunities)

        sendState {
            copy(items = cachedCommunities!!)
        }
    }

    private fun buildItems(communities: List<Community>): List<ListItem> =
        listOf(NoCommunityState.INSTANCE) +
                communities.map {
                    CommunityItem(
                        communityId = it.id,
                        tag = it.tag,
                        titleText = TextResource.CharSequenceTextResource(it.title),
                        descriptionText = TextResource.QuantityTextResource(
                            StringIds.followers,
                            it.followers,
                            FormatUtils.formatCompact(it.followers.toLong())
                        ),
                        community = it
                    )
                }
}
