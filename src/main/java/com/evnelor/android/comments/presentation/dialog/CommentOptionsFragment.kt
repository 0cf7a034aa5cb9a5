/*
 * Shows the actions for one comment and reports the chosen one to the parent through the fragment
 * result API, under the request key comments_options_result, then dismisses itself. newInstance
 * puts a CommentData in the arguments, and onViewCreated reads it lazily to choose which items
 * appear before wiring each item to its handler. The like, reply, report, edit and delete handlers
 * each build a CommentOptionsResult subtype from the comment's ids and text and place it in a
 * Bundle under comments_options_result_KEY, while the profile handler navigates instead of
 * returning a result. The like item's title image level is set once from preferences.index and
 * then follows firstSection on the main thread until the view is destroyed.
 */
package com.evnelor.android.comments.presentation.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import app.resources2.NavigationDelegate
import ui.binding.CommentMenuBinding
import app.resources2.LayoutIds
import app.resources2.PlayerControls
import app.fragment.injection.InjectableFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Bottom sheet with comment actions.
 */
class CommentOptionsFragment
/**
 * Instances should come from newInstance, which sets COMMENT_KEY. Without that argument the view
 * fails to set up.
 */
internal constructor(): InjectableFragment(LayoutIds.bottom_sheet_comment_options) {
    private val viewBinding: CommentMenuBinding by viewBinding(CommentMenuBinding::bind)

    @Inject lateinit var preferences: PlayerControls

    // Holds the firstSection subscription; it is cleared in onDestroyView so that later emissions
    // no longer write into the binding of a destroyed view.
    private val disposables = CompositeDisposable()

    // Read lazily, once the view is set up; a missing argument fails with an
    // IllegalStateException.
    private val comment: CommentData by lazy {
        requireArguments().getParcelable<CommentData>(COMMENT_KEY)?:
            error("$COMMENT_KEY required")
    }

    override fun onDestroyView() {
        // Cleared before super so the subscription stops while the view still exists.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.likeItem.setOnClickListener(::onLikeClick)
        viewBinding.profileItem.setOnClickListener(::onProfileClick)
        viewBinding.replyItem.setOnClickListener(::onReplyClick)
        viewBinding.reportItem.setOnClickListener(::onReportClick)
        viewBinding.editItem.setOnClickListener(::onEditClick)
        viewBinding.deleteItem.setOnClickListener(::onDeleteClick)

        // Another user's comment can be reported; the user's own can be edited or deleted.
        viewBinding.reportItem.visibility = if (comment.isCurrentUser) View.GONE else View.VISIBLE

        viewBinding.deleteItem.visibility = if (comment.isCurrentUser) View.VISIBLE else View.GONE
        viewBinding.editItem.visibility = if (comment.isCurrentUser) View.VISIBLE else View.GONE

        // Applies the current index at once; after that, the subscription below applies each
        // firstSection value.
        updateTitleImageLevel(preferences.index)
        disposables.add(
            preferences
                .firstSection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::updateTitleImageLevel)
        )
    }

    // A comment without postId sends no result here and the sheet stays open; the report, edit and
    // delete handlers behave the same way.
    private fun onLikeClick(view: View) {
        comment.postId?.let {
            setFragmentResult(
                "comments_options_result",
                bundleOf("comments_options_result_KEY" to CommentOptionsResult.Like(postId = it))
            )
            dismiss()
        }
    }

    private fun onProfileClick(view: View) {
        // Opens the author's channel; a comment without an author permalink opens nothing.
        comment.authorPermalink?.let {
            NavigationDelegate.requireInstance().openEmailCompose(requireContext(), it, "comments")
            dismiss()
        }
    }

    private fun onReplyClick(view: View) {
        // The reply targets parentId when it is set, otherwise the comment's own postId. For
        // example, parentId 12 with postId 40 gives 12, and parentId null with postId 40 gives 40.
        // When both are null, nothing happens.
        val postId = comment.parentId?: comment.postId?: return

        val result = CommentOptionsResult.Reply(
            postId = postId,
            userName = comment.name,
            message = comment.message
        )

        setFragmentResult("comments_options_result", bundleOf("comments_options_result_KEY" to result))
        dismiss()
    }

    private fun onReportClick(view: View) {
        comment.postId?.let {
            setFragmentResult(
                "comments_options_result",
                bundleOf("comments_options_result_KEY" to CommentOptionsResult.Report(postId = it))
            )
            dismiss()
        }
    }

    // Unlike delete, the edit result also carries the author name and the current message text.
    private fun onEditClick(view: View) {
        comment.postId?.let {
            setFragmentResult(
                "comments_options_result",
                bundleOf(
                    "comments_options_result_KEY" to CommentOptionsResult.Edit(
                        postId = it,
                        userName = comment.name,
                        message = comment.message
                    )
                )
            )

            dismiss()
        }
    }

    private fun onDeleteClick(view: View) {
        comment.postId?.let {
            setFragmentResult(
                "comments_options_result",
                bundleOf("comments_options_result_KEY" to CommentOptionsResult.Delete(postId = it))
            )
            dismiss()
        }
    }

    // The level goes straight to setImageLevel, so the like item's image drawable determines what
    // each value shows.
    private fun updateTitleImageLevel(level: Int) {
        viewBinding.likeItem.titleImage.setImageLevel(level)
    }

    companion object {
        private const val COMMENT_KEY = "arg_comment"

        /**
         * Attaches the CommentData that the comment property requires; a fragment built any other
         * way fails when onViewCreated first reads comment.
         */
        internal fun newInstance(data: CommentData): CommentOptionsFragment {
            return CommentOptionsFragment()
                .apply {
                    arguments = bundleOf(
                        COMMENT_KEY to data
                    )
                }
        }
    }
}
