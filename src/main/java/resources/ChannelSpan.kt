/*
 * Makes text a clickable link drawn in the link colour without an underline. A click opens the
 * channel id in the player, and a null id does nothing.
 */
package resources

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.resources2.NavigationDelegate

class ChannelSpan(val channelId: Int?) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        channelId?.let {
            NavigationDelegate.requireInstance().openCoubInPlayer(widget.context, it, "channelTag" )
        }
    }

}
