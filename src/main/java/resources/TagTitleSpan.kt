/*
 * Draws a clickable link in the link colour without an underline. A click asks NavigationDelegate
 * for a profile intent for the stored title and starts it from the view's context.
 */
package resources

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.resources2.NavigationDelegate

class TagTitleSpan(private val title: String?) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val intent = NavigationDelegate.requireInstance().createProfileIntent(widget.context, title)
        widget.context?.startActivity(intent)
    }

}
