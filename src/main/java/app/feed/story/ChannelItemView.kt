/*
 * Builds one channel row for a story's authors strip and keeps its follow state in step with the
 * current session. The constructor inflates the row, fills the avatar and texts, wires the click
 * listeners and sets the follow buttons once. Tapping either follow button opens a bottom sheet
 * for choosing which of the user's own channels follow this one. The sheet's result comes back
 * through the activity's fragment result listener into onSelectionResult, which updates the
 * channel and session and then refreshes the buttons.
 */
package app.feed.story

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.analytics.Analytics
import app.resources2.NavigationDelegate
import melvonia.MelvoNiaBottomSheet
import app.sheets.toggleFollower
import app.ui.findFragmentActivity
import app.ui.loadImageUrl
import com.evnelor.android.R
import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.service.SessionManager

class ChannelItemView(
    private val context: Context,
    private val channel: ChannelBaseVO
) {
    /**
     * Inflated with no parent, so the row stays detached until a container such as
     * StoryAuthorsViewHolder adds it.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.featured_channel_item, null)
    private val avatar: ImageView = view.findViewById(R.id.avatar)
    private val titleLabel: TextView = view.findViewById(R.id.titleLabel)
    private val subTitleLabel: TextView = view.findViewById(R.id.subTitleLabel)
    private val followButton: View = view.findViewById(R.id.followButton)
    private val unfollowButton: View = view.findViewById(R.id.unfollowButton)
    /**
     * The same value is used for width and height, so a square avatar version is requested.
     */
    private val avatarSize = context.resources.getDimensionPixelSize(R.dimen.story_author_avatar_size)

    init {
        avatar.loadImageUrl(channel.avatarVersions.getUrl(avatarSize, avatarSize))
        titleLabel.text = channel.title
        subTitleLabel.text = channel.description

        view.setOnClickListener { openChannel() }
        followButton.setOnClickListener { showChannelSelection() }
        unfollowButton.setOnClickListener { showChannelSelection() }

        updateFollowButtons()
    }

    private fun openChannel() {
        Analytics.logEvent("story_author_touched")
        NavigationDelegate.requireInstance().openCoubInPlayer(context, channel.id, "story")
    }

    fun showChannelSelection() {
        // If the context does not lead to a FragmentActivity, nothing is shown and no listener is
        // registered.
        val activity: FragmentActivity = context.findFragmentActivity() ?: return
        val action = MelvoNiaAction.Follow(channel.id, true)
        MelvoNiaBottomSheet.newInstance(action)
            .show(activity.supportFragmentManager, null)
        // The listener is registered on every call, and a newer listener for the same key replaces
        // an older one. It is tied to the activity's lifecycle, so it is removed when the activity
        // is destroyed.
        activity.supportFragmentManager.setFragmentResultListener(
            "selection_result_request_key",
            activity
        ) { _, result ->
            onSelectionResult(result)
        }
    }

    private fun onSelectionResult(result: Bundle) {
        // Without a session, the result is dropped and the buttons are not refreshed.
        val session = SessionManager.lastSession ?: return
        val identityChannelsList = session.channels

        // Maps the user's own channel ids to their channels, so each selected or unselected id can
        // be turned into that channel's permalink.
        val idsMap = identityChannelsList.associateBy(
            keySelector = { it.id },
            valueTransform = { it }
        )
        // A missing list counts as empty, so a result holding only one of the two lists still
        // works.
        val selectedIdList = result.getIntegerArrayList("selected_id_list_request_key").orEmpty()
        val unselectedIdsList = result.getIntegerArrayList("unselected_id_list_request_key").orEmpty()

        selectedIdList.forEach {
            channel.toggleFollower(it, true)
            // An id that is not among the session's channels passes a null permalink.
            session.addFollowedChannel(idsMap[it]?.permalink, channel.id)
        }

        unselectedIdsList.forEach {
            channel.toggleFollower(it, false)
            session.removeFollowedChannel(idsMap[it]?.permalink, channel.id)
        }

        updateFollowButtons()
    }

    fun updateFollowButtons() {
        val session = SessionManager.lastSession
        // With no session, the channel counts as not followed. Exactly one of the two buttons is
        // visible at any time.
        val followed = session?.amIFollowThisChannel(channel.id) ?: false
        followButton.isVisible = !followed
        unfollowButton.isVisible = followed
    }
}
