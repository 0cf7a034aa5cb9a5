package app.util

import android.content.Context
import app.resources2.NavigationDelegate
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.UserVO
import com.evnelor.core.service.SessionManager

/**
 * Centralized UGC action gate.
 *
 * Before any content-generating action (like, comment, repost, chat, follow, etc.),
 * checks if the user is logged in and not banned for the specific action.
 *
 * If not logged in → opens the action dialog via NavigationDelegate.
 * If banned → dispatches to the handler matching the email confirmation state.
 * If logged in and allowed → returns true, caller proceeds with the action.
 */
object UserActionGate {

    /**
     * Checks whether the current user can perform the given action.
     *
     * @param context Context for showing dialogs or navigating.
     * @param action The action to perform.
     * @return true if the user is logged in and not banned from this action.
     */
    fun canPerformAction(context: Context, action: UserAction): Boolean {
        // Both the session flag and a user object are required. A logged-in flag without a cached
        // user is handled as logged out.
        val sessionVO = SessionManager.lastSession
        val userVO = sessionVO?.user

        // Not logged in → open the action dialog
        if (!SessionManager.isUserLoggedIn || userVO == null) {
            NavigationDelegate.requireInstance().openActionDialog(context, action)
            return false
        }

        // Logged in → check ban status for the specific action
        return checkBanStatus(context, userVO, action)
    }

    /**
     * Checks user's ban status for a specific action and dispatches to handler.
     *
     * @return true if the action is allowed (user is NOT banned), false otherwise.
     */
    fun checkBanStatus(
        context: Context,
        vo: UserVO,
        action: UserAction,
    ): Boolean {
        val emailConfirmed = vo.emailConfirmed

        // A missing ban flag counts as not banned. LIKE, DISLIKE and REPOST share likeBanned, and
        // COMMON is never blocked.
        val isBanned = when (action) {
            UserAction.LIKE,
            UserAction.DISLIKE,
            UserAction.REPOST,
            -> vo.likeBanned ?: false

            UserAction.CHAT -> vo.chatBanned ?: false
            UserAction.FOLLOW -> vo.followBanned ?: false
            // Abuse counts as banned only while the email is unconfirmed. A confirmed user with
            // abuseBanned passes this check; see isEmailConfirmedAndAbuseBanned.
            UserAction.ABUSE -> {
                val abuseBanned = vo.abuseBanned
                abuseBanned != null && abuseBanned && !emailConfirmed
            }
            UserAction.COMMENT -> vo.commentsBanned ?: false
            UserAction.CREATE -> vo.createBanned ?: false
            UserAction.COMMON -> false
        }

        // A blocked action opens a screen chosen by email confirmation and returns false, so
        // callers stop.
        if (isBanned) {
            // User is banned for this action — inform them
            if (emailConfirmed!!) {
                showBannedDialog(context)
            } else {
                showConfirmEmailDialog(context)
            }
            return false
        }

        // User is not banned → action is allowed
        return true
    }

    /**
     * Checks whether the current user has a confirmed email and is banned from reporting abuse.
     */
    fun isEmailConfirmedAndAbuseBanned(): Boolean {
        val vo = SessionManager.lastSession?.user
        // True only when both flags are explicitly true. A missing session or user gives false.
        return vo?.emailConfirmed == true && vo?.abuseBanned == true
    }

    /**
     * Handles a banned user whose email is confirmed.
     */
    fun showBannedDialog(context: Context) {
        NavigationDelegate.requireInstance().openMainScreen(context)
    }

    /**
     * Handles a banned user whose email is not confirmed.
     */
    fun showConfirmEmailDialog(context: Context) {
        NavigationDelegate.requireInstance().openBookmarks(context)
    }
}
