/*
 * Shows a story card with a header, title, footer, repost label and background preview. It can
 * play the story's thumbnail coub on a shared player. bind fills the views and remembers the
 * thumbnail coub. showLoading then attaches the player to this card's texture and starts that coub
 * muted and looping. hideLoading pauses the player and detaches it, so another holder can take
 * over the same player.
 */
package app.feed

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import app.evnelor.attachFirstFrameListener
import app.resources2.NavigationDelegate
import app.ui.makeVisible
import app.ui.setGone
import app.util.VideoVersionResolver
import com.evnelor.android.R
import com.evnelor.android.ui.widget.PreviewView
import com.evnelor.core.model.CoubContent
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.stories.Story
import com.evnelor.core.service.UrlProvider
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class StoryViewHolder2(
        itemView: View,
        private val player: SimpleExoPlayer,
        private val dataSourceFactory: DataSource.Factory
) : StoryViewHolder(itemView) {

    private val headerView = itemView.findViewById<TextView>(R.id.headerTextView)
    private val titleView = itemView.findViewById<TextView>(R.id.storyTitleTextView)
    private val footerView = itemView.findViewById<TextView>(R.id.footerTextView)
    private val backgroundView = itemView.findViewById<PreviewView>(R.id.background)
    private val repostedByView = itemView.findViewById<TextView>(R.id.repostedByTextView)

    /**
     * Set by bind and read by showLoading. Null when the story has no thumbnail coub, so
     * startVideo does nothing.
     */
    private var currentCoub: CoubVO? = null

    override fun showLoading() {
        player.setVideoTextureView(backgroundView.texture)
        // Once the first video frame renders, the static preview is hidden so the video shows
        // through.
        player.attachFirstFrameListener { getPreviewView().hidePreview() }

        startVideo(currentCoub)
    }

    override fun hideLoading() {
        player.playWhenReady = false
        // Detaching the texture frees the shared player for another holder's surface.
        player.setVideoTextureView(null)
    }

    override fun bind(item: Story?, moreButtonClick: (View) -> Unit) {
        // A null story leaves the previous binding, including its click listener and currentCoub,
        // untouched.
        if (item == null) {
            return
        }

        titleView.text = item.title
        bindHeader(item)
        bindFooter(item)
        bindRepostLabel(item)

        val coub = item.thumbnailCoub
        if (coub == null) {
            currentCoub = null
            // Clears any listener left from a previous story when the holder is reused.
            itemView.setOnClickListener(null)
            return
        }
        currentCoub = coub

        val previewUrl = VideoVersionResolver.resolveFirstFrameUrl(coub.firstFrameVersions, CoubContent.FirstFrameQuality.med)
        // The story page URL is the service base URL followed by "stories/" and the story
        // permalink.
        val path = UrlProvider.COUB_COM + "stories/" + item.permalink

        itemView.setOnClickListener {
            NavigationDelegate.requireInstance().openUri(itemView.context, Uri.parse(path))
        }
        bindPreview(coub, previewUrl)
    }

    private fun bindPreview(coub: CoubVO, previewUrl: String) {
        backgroundView.showPreview()
        backgroundView.setPreview(previewUrl)
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP)

        // Matching the coub's aspect ratio keeps the preview and the later video frame the same
        // shape.
        backgroundView.aspectRatio = coub.aspectRatio
    }

    private fun bindFooter(item: Story) {
        val context = getViewContext()
        val res = context.resources;
        val views: String = item.createViewsString(res)

        // The format string takes the channel title and the view count text, and the result is
        // parsed as HTML.
        val format = getViewContext().getString(R.string.stories_view_footer, item.channel?.title, views)
        val spanned = HtmlCompat.fromHtml(format, 0)
        footerView.text = spanned
    }

    private fun bindHeader(item: Story) {
        val resources = getViewContext().resources
        // coubsCount both picks the plural form and fills the number. For example, 1 and 7 select
        // different forms for the locale.
        val headerOfType = resources.getQuantityString(R.plurals.stories_view_header, item.coubsCount, item.coubsCount)
        headerView.text = HtmlCompat.fromHtml(headerOfType, 0)
    }

    private fun bindRepostLabel(item: Story) {
        val postChannel = item.postChannel
        val title = postChannel?.title
        // Only reposts show the label. Its text is the posting channel's title, which may be null.
        if (item.isRepost) {
            makeVisible(this.repostedByView)
            this.repostedByView.text = title
        } else {
            setGone(this.repostedByView)
        }
    }

    fun getPreviewView(): PreviewView {
        return backgroundView
    }

    private fun getViewContext(): Context {
        return itemView.context
    }

    private fun startVideo(coub: CoubVO?) {
        coub ?: return

        val videoUrl = coub.mediaInfo.videoUrl

        val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        val audioSource: ProgressiveMediaSource = factory.createMediaSource(MediaItem.fromUri(videoUrl.toUri()))

        // The video loops endlessly with zero volume.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = 0F

        player.setMediaSource(audioSource)
        // prepare loads the new source, and playWhenReady starts playback as soon as enough is
        // buffered.
        player.prepare()
        player.playWhenReady = true;
    }
}
