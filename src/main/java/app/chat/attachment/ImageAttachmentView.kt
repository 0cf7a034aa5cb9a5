/*
 * Shows an image attachment as a rounded, clipped `ImageView` that fills the width and takes its
 * height from the image's bounds. Glide loads the image. An image narrower than 24dp gets a fixed
 * 24dp width with 16dp margins. A tap opens the fullscreen viewer through the router, and the URL
 * serves as the shared transition name.
 */
package app.chat.attachment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.evnelor.messenger.ui.FullscreenImageActivity
import com.evnelor.messenger.viewObjects.AttachmentViewObject
import app.lists.model.ItemTypeProvider
import app.resources2.Drawables
import app.resources2.NavigationHolder
import app.ui.dpToPxInt

internal class ImageAttachmentView(context: Context) : CoroutineAttachmentView(context) {
    private val imageView: ImageView = ImageView(context)
    private var imageHeight: Int = 0
    private var aspectRatio: Float = 1f

    init {
        imageView.setBackgroundResource(Drawables.shape_rounded_12dp)
        imageView.clipToOutline = true

        val params = generateDefaultLayoutParams()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // With `adjustViewBounds` and wrap-content height, the view's height follows the loaded
        // drawable's proportions.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        imageView.layoutParams = params
        imageView.adjustViewBounds = true
        layoutParams = params
        addView(imageView)
    }

    override fun bind(model: ItemTypeProvider) {
        bindModel(model as AttachmentViewObject)
    }

    private fun openFullscreen(url: String, view: View) {
        val options = FullscreenImageActivity.Options(
            urls = arrayOf(url),
            rounded = false,
            transitionName = url,
            view = view
        )
        NavigationHolder.router.navigateTo("fullscreen_image", options)
    }

    fun bindModel(attachmentVO: AttachmentViewObject) {
        val image = attachmentVO.image ?: return
        val imageUrl = image.url
        aspectRatio = (image.width?.toFloat() ?: 1f) / (image.height?.toFloat() ?: 1f)
        // A missing dimension falls back to this view's current measured size, which is 0 before
        // the first layout.
        imageHeight = image.height ?: height
        val imageWidth = image.width ?: width

        val originalWidth = context.dpToPxInt(24)
        val margin = context.dpToPxInt(16)
        // This compares image pixels with a dp converted to pixels. At density 2 the threshold is
        // 48px, so a 40px-wide image is shown 48px wide with 32px margins.
        if (imageWidth < originalWidth) {
            val params = imageView.layoutParams as FrameLayout.LayoutParams
            params.width = originalWidth
            params.setMarginStart(margin)
            params.setMarginEnd(margin)
            params.bottomMargin = margin
        } else {
            imageView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        Glide.with(context).load(image.url).into(imageView)
        // The transition name matches the `transitionName` passed in the options, so the
        // fullscreen screen can pair its view with this one.
        ViewCompat.setTransitionName(this, imageUrl)
        imageView.setOnClickListener { openFullscreen(imageUrl, this) }
    }

}
