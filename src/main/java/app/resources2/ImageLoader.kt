/*
 * Loads a remote image into an ImageView through Glide, set up with a fluent builder. Callers get
 * a Builder from builder(), set resource ids, a URL and an optional callback, then call into().
 * into() reads the fields as they are at that moment. A null or empty URL makes into() do nothing,
 * so the view keeps whatever it already shows. Otherwise it applies the placeholder and error
 * resources, a cross-fade and a listener.
 */
package app.resources2

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.evnelor.android.R

object ImageLoader {

    fun builder(context: Context): Builder = Builder(context)

    class Builder internal constructor(private val context: Context) {

        // Both defaults are a colour resource, shown while loading and on failure unless the
        // setters replace them.
        @DrawableRes
        private var placeholderResId = R.color.dark_mode_grey
        @DrawableRes
        private var errorResId = R.color.dark_mode_grey
        private var url: String? = null
        private var placeholderDrawable: Drawable? = null
        private var errorDrawable: Drawable? = null
        private var callback: (() -> Unit)? = null

        fun setPlaceholderResId(@DrawableRes placeholderResId: Int): Builder {
            this.placeholderResId = placeholderResId
            return this
        }

        fun setErrorResId(@DrawableRes errorResId: Int): Builder {
            this.errorResId = errorResId
            return this
        }

        fun setUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun setCallback(callback: () -> Unit): Builder {
            this.callback = callback
            return this
        }

        fun into(imageView: ImageView) {
            url?.takeIf { it.isNotEmpty() }?.let { url ->
                val options = RequestOptions.placeholderOf(placeholderResId)
                    .let { o -> placeholderDrawable?.let { o.placeholder(it) } ?: o }
                    .error(errorResId)
                    .let { o -> errorDrawable?.let { o.error(it) } ?: o }

                // The request is tied to the application context, so Glide follows the app's
                // lifecycle, not a screen's, and does not cancel the load when a screen stops.
                Glide.with(context.applicationContext)
                    .load(url)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: com.bumptech.glide.request.target.Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The callback runs only on success. Returning false lets Glide still
                            // set the image and play the cross-fade.
                            callback?.invoke()
                            return false
                        }

                        // Returning false on failure lets Glide show the error resource. The
                        // callback is not invoked in this case.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Drawable>,
                            isFirstResource: Boolean
                        ) = false
                    })
                    .into(imageView)
            }
        }
    }
}
