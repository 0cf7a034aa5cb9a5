package app.comments2

import app.fragment.flow.UiState
import com.evnelor.android.comments.presentation.CommentAction

/**
 * The defaults describe an empty list with no send in progress.
 */
data class CommentsState(
    val items: List<CommentsBlock> = emptyList(),
    val userAvatarUrl: String? = null,
    val commentType: CommentAction? = null,
    val isSendProgress: Boolean = false
) : UiState
