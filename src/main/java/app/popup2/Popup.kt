/*
 * Describes a top-of-screen popup by icon, title, message and an optional tap intent, with preset
 * objects and subclasses for common cases, and shows it over an activity. Every show helper
 * resolves an Activity and calls showPopup, which calls inflateView to build and fill the layout.
 * A popup with an intent is added as a fading overlay in the content FrameLayout and removes
 * itself after about two seconds. One without an intent is shown as a short Toast with a custom
 * view.
 */
package app.popup2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.updateMarginsRelative
import androidx.fragment.app.Fragment

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

import java.lang.ref.WeakReference

import app.resources2.Drawables
import app.resources2.LayoutIds
import app.resources2.StringResources
import app.resources2.ViewIds

import app.ui.boldSubstring
import app.ui.dpToPxInt
import app.ui.findActivity
import app.ui.getActivity
import app.ui.getStatusBarHeight
import app.ui.loadImageUrl

/**
 * Text values win over resource ids: title over titleRes, message over messageRes, and iconUrl
 * over iconRes. A messageRes of 0 with no message hides the message label.
 */
open class Popup(
    val iconRes: Int = 0,
    val titleRes: Int = 0,
    val messageRes: Int = 0,
    val iconUrl: String? = null,
    val title: CharSequence? = null,
    val message: CharSequence? = null,
    val shapeAppearance: ShapeAppearanceModel? = null,
    val intent: Intent? = null,
    val themeResId: Int? = null
) {
    object ChangesSaved: Popup(
        Drawables.ic_popup_changes_saved,
        StringResources.popup_title_changes_saved,
        StringResources.popup_description_changes_saved
    )

    object CoubBookmarked: Popup(
        Drawables.ic_popup_coub_bookmarked,
        StringResources.popup_title_coub_bookmarked,
        StringResources.popup_description_coub_bookmarked
    )

    object CoubDownloaded: Popup(
        Drawables.ic_popup_coub_downloaded,
        StringResources.popup_title_coub_downloaded,
        StringResources.popup_description_coub_downloaded
    )

    object CoubProcessing: Popup(
        Drawables.ic_popup_coub_processing,
        StringResources.coub_processing_has_started,
        StringResources.please_give_it_some_time
    )

    object CoubReported: Popup(
        Drawables.ic_popup_coub_reported,
        StringResources.popup_title_coub_reported,
        StringResources.popup_description_coub_reported
    )

    object SavedToDrafts: Popup(
        Drawables.ic_popup_coub_saved_to_drafts,
        StringResources.popup_title_saved_to_drafts,
        StringResources.popup_message_saved_to_drafts
    )

    object CoverChanged: Popup(
        Drawables.ic_popup_cover_changed,
        StringResources.popup_title_cover_changed,
        StringResources.popup_description_cover_changed
    )

    object EmbedCodeCopied: Popup(
        Drawables.ic_popup_embed_code_copied,
        StringResources.popup_title_embed_code_copied,
        StringResources.popup_description_embed_code_copied
    )

    /**
     * Uses the generic error description when no resource id is given; a non-null message still
     * overrides it.
     */
    class ErrorPopup(
        description: Int? = null,
        message: CharSequence? = null
    ): Popup(
        iconRes = Drawables.ic_popup_error,
        titleRes = StringResources.popup_title_error,
        messageRes = description ?: StringResources.popup_description_error,
        message = message
    )

    /**
     * messageRes stays 0, so the given message is the only text under the title.
     */
    class InfoPopup(
        message: CharSequence
    ): Popup(
        iconRes = Drawables.ic_popup_info,
        titleRes = StringResources.popup_title_info,
        message = message
    )

    object ReactionsInfoPopup: Popup(
        Drawables.ic_popup_info,
        StringResources.popup_title_info,
        StringResources.popup_message_leave_reactions
    )

    object LinkCopied: Popup(
        Drawables.ic_popup_link_copied,
        StringResources.popup_title_link_copied,
        StringResources.popup_description_link_copied
    )

    companion object PopupManager {
        // Both branches give the view 15 dp start and end margins and a 4 dp top margin; only the
        // overlay branch adds the status bar height.
        @JvmStatic
        fun showPopup(activity: Activity, popup: Popup) {
            val popupView = inflateView(activity, popup)
            val leftMarginPx = activity.dpToPxInt(15)
            val topMarginPx = activity.dpToPxInt(4)
            // A non-null intent selects the in-layout overlay; a null intent falls through to the
            // Toast branch.
            popup.intent?.let {
                // This return leaves showPopup itself, so nothing is shown when the content view
                // is not a FrameLayout.
                val rootView = activity.findViewById<View>(android.R.id.content) as? FrameLayout ?: return
                // Remove the previous popup view if it exists
                rootView.findViewById<View>(ViewIds.popup_view)?.let { popupView -> rootView.removeView(popupView) }
                // Assign the custom ID to the new popup view
                popupView.id = ViewIds.popup_view
                // Start with view being transparent and then animate it to be visible.
                popupView.alpha = 0f
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The status bar offset is skipped when the content view is exactly as tall as the
                // display height. For example, a 48 px status bar gives a top margin of 48 + 8 =
                // 56 px at density 2.
                val statusBarHeight = if (activity.resources.displayMetrics.heightPixels == rootView.height) 0 else activity.getStatusBarHeight()
                layoutParams.updateMarginsRelative(start = leftMarginPx, top = statusBarHeight + topMarginPx, end = leftMarginPx)
                rootView.addView(popupView, layoutParams)
                // Remove popup view from root view after 2 seconds using weak references
                val rootViewWeakRef = WeakReference(rootView)
                // The delayed callback holds only weak references, so a pending removal does not
                // keep these views alive.
                val popupViewWeakRef = WeakReference(popupView)
                popupView.postDelayed({
                    popupViewWeakRef.get()?.let { view ->
                        view.animate().alpha(0f).withEndAction {
                            // Removal waits for the fade-out to end; a newer popup may already
                            // have removed this view through the popup_view lookup.
                            rootViewWeakRef.get()?.removeView(view)
                        }
                    }
                }, 2000L)
                popupView.animate().alpha(1f)
            } ?: run {
                val toast = Toast(activity)
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.updateMarginsRelative(start = leftMarginPx, top = topMarginPx, end = leftMarginPx)
                // The wrapping FrameLayout lets the margins apply inside the toast, and
                // FILL_HORIZONTAL with TOP stretches it across the top of the screen.
                val frameLayout = FrameLayout(activity)
                frameLayout.addView(popupView, layoutParams)
                toast.view = frameLayout
                toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, 0)
                toast.duration = Toast.LENGTH_SHORT
                toast.show()
            }
        }

        fun showFromContext(context: Context, popup: Popup) {
            // Does nothing when no Activity is found for the context.
            context.findActivity()?.let { activity -> showPopup(activity, popup) }
        }

        fun showFromView(view: View, popup: Popup) {
            // Unlike the other helpers, this passes the result on without a null check.
            view.getActivity().let { activity -> showPopup(activity, popup) }
        }

        fun showFromFragment(fragment: Fragment, popup: Popup) {
            // Does nothing when the fragment has no activity.
            fragment.activity?.let { activity -> showPopup(activity, popup) }
        }

        private fun inflateView(activity: Activity, popup: Popup): View {
            // The theme affects only inflation and resource lookups; the click handler still
            // starts the intent from the original activity.
            val ctx = popup.themeResId?.let { themeResId -> ContextThemeWrapper(activity, themeResId) } ?: activity
            val popupView = View.inflate(ctx, LayoutIds.view_popup, null)
            popupView.requireViewById<ShapeableImageView>(ViewIds.iconImage).apply {
                val url = popup.iconUrl
                // A remote icon URL takes precedence over iconRes, and a supplied shape model
                // replaces the view's default shape.
                if (url != null) loadImageUrl(url)
                else setImageResource(popup.iconRes)
                popup.shapeAppearance?.let { shapeModel -> shapeAppearanceModel = shapeModel }
            }
            popupView.requireViewById<TextView>(ViewIds.titleLabel).apply {
                popup.title
                ?.let { title -> setText(title) }
                ?: run { ctx.getString(popup.titleRes).let { title -> setText(title.boldSubstring(title)) } }
            }
            popupView.requireViewById<TextView>(ViewIds.messageLabel).apply {
                popup.message
                ?.let { message -> setText(message) }
                ?: run { popup.messageRes.takeIf { r -> r != 0 }?.let { r -> setText(r) } ?: run { visibility = View.GONE } }
            }
            popup.intent?.let {
                // Only popups with an intent get the rounded ripple foreground and a click
                // listener.
                popupView.foreground = ContextCompat.getDrawable(ctx, Drawables.ripple_mask_rounded_18dp)
                popupView.setOnClickListener { activity.startActivity(popup.intent) }
            }
            return popupView
        }
    }
}
