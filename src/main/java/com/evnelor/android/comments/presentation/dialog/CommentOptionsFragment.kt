package com.evnelor.android.comments.presentation.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.databinding.BottomSheetCommentOptionsBinding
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
 * Instances should come from newInstance, which sets COMMENT_KEY. Without that argument the first
 * click throws.
 */
internal constructor(): InjectableFragment(LayoutIds.bottom_sheet_comment_options) {
    private val viewBinding: BottomSheetCommentOptionsBinding by viewBinding(BottomSheetCommentOptionsBinding::bind)

    @Inject lateinit var preferences: PlayerControls

    private val disposables = CompositeDisposable()

    // This is read lazily on the first click. A missing argument therefore fails only when an
    // action is taken, with an IllegalStateException.
    private val comment: CommentData by lazy {
        requireArguments().getParcelable<CommentData>(COMMENT_KEY)?:
            error("$COMMENT_KEY required")
    }

    override fun onDestroyView() {
        // Clearing before super stops the subscription from touching viewBinding after the view is
        // gone. Calling clear rather than dispose leaves the container usable when the view is
        // recreated.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.likeItem.setOnClickListener(::onCancelClick)
        viewBinding.profileItem.setOnClickListener(::onDismissClick)
        viewBinding.replyItem.setOnClickListener(::onReplyClick)
        viewBinding.reportItem.setOnClickListener(::onReportClick)
        viewBinding.editItem.setOnClickListener(::onEditClick)
        viewBinding.deleteItem.setOnClickListener(::onDeleteClick)

        viewBinding.reportItem.visibility = View.GONE

        viewBinding.deleteItem.visibility = View.GONE
        viewBinding.editItem.visibility = View.GONE

        // The level is set right away so the icon is correct before firstSection emits.
        updateTitleImageLevel(preferences.index)
        disposables.add(
            preferences
                .firstSection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::updateTitleImageLevel)
        )
    }

    private fun onCancelClick(view: View) {
        // Consumes the click without further action.
    }

    private fun onDismissClick(view: View) {
        // Consumes the click without further action.
    }

    private fun onReplyClick(view: View) {
        // A reply targets the parent comment when one exists, so replying to a reply stays in the
        // same thread. If neither id is set, the click does nothing.
        val postId = comment.parentId?: comment.postId?: return

        val result = CommentOptionsResult.Reply(
            postId = postId,
            userName = comment.name,
            message = comment.message
        )

        // Every action uses the same request key and bundle key. The listener tells the actions
        // apart by the CommentOptionsResult subtype.
        setFragmentResult("comments_options_result", bundleOf("comments_options_result_KEY" to result))
        dismiss()
    }

    private fun onReportClick(view: View) {
        // If postId is null, the click is ignored and the sheet stays open.
        comment.postId?.let {
            setFragmentResult(
                "comments_options_result",
                bundleOf("comments_options_result_KEY" to CommentOptionsResult.Report(postId = it))
            )
            dismiss()
        }
    }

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

    private fun updateTitleImageLevel(level: Int) {
        viewBinding.likeItem.titleImage.imageLevel = level
    }

    companion object {
        private const val COMMENT_KEY = "arg_comment"

        /**
         * The comment is read only from the argument bundle built here.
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
