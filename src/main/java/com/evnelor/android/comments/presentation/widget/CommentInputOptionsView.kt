/*
 * Builds a strip that tells the user whether the comment being typed is a reply or an edit,
 * showing an icon, a header line and the quoted comment text. The init block inflates the layout
 * into this view and paints it with the theme surface colour. Callers pick a mode with showReply
 * or setEdit and wire dismissal through setCloseButtonClickListener.
 */
package com.evnelor.android.comments.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.Drawables
import app.resources2.StringResources
import app.ui.getThemeColor
import com.evnelor.android.R

class CommentInputOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Lookups are lazy, so they must not run before init has inflated the layout; the first access
     * to any of these views resolves it from the inflated children.
     */
    private val actionImage: ImageView by lazy { findViewById<ImageView>(R.id.actionImage) }
    private val headerLabel: TextView by lazy { findViewById<TextView>(R.id.headerLabel) }
    private val commentLabel: TextView by lazy { findViewById<TextView>(R.id.commentLabel) }
    private val closeButton: View by lazy { findViewById<View>(R.id.closeButton) }

    init {
        inflate(context, R.layout.layout_comment_input_options, this)
        setBackgroundColor(context.getThemeColor(com.google.android.material.R.attr.colorSurface))
    }

    fun showReply(replyTo: String, commentText: String) {
        actionImage.setImageResource(R.drawable.ic_reply)
        // The header is the reply title string, then one space, then replyTo, so replyTo "user42"
        // yields "<title> user42".
        headerLabel.text = context.getString(StringResources.comments_reply_title) + " " + replyTo
        commentLabel.text = commentText
    }

    fun setEdit(commentText: String) {
        actionImage.setImageResource(Drawables.ic_edit)
        headerLabel.text = context.getString(StringResources.edit_comment)
        commentLabel.text = commentText
    }

    fun setCloseButtonClickListener(onClickListener: OnClickListener) {
        closeButton.setOnClickListener(onClickListener)
    }
}
