/*
 * Screen state that pairs the rendered list items with composer data: avatar URL, current action,
 * draft text, and typing and send-progress flags.
 */
package app.comments2

import app.fragment.flow.UiState
import app.lists.model2.ListItem
import com.evnelor.android.comments.presentation.CommentAction

data class CommentsState(
    val items: List<ListItem> = emptyList(),
    val userAvatarUrl: String? = null,
    val commentType: CommentAction? = null,
    val isSendProgress: Boolean = false,
    val text: String = "",
    val isTyping: Boolean = false
) : UiState
