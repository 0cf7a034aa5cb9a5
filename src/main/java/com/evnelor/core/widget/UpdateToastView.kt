/*
 * A rounded, theme-tinted banner that shows in-app update status. Its layout is inflated into
 * itself, and its background and padding are set during construction. setState then switches the
 * children between a downloading look (image and progress bar) and a ready look (restart button).
 */
package com.evnelor.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.AttrResources
import app.resources2.Drawables
import app.resources2.LayoutIds
import app.resources2.StringResources
import app.ui.dpToPxInt
import app.ui.getThemeColor
import com.evnelor.core.observer.UpdateObserver
import ui.binding.ImageDownloadBinding

class UpdateToastView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Passing this as parent attaches the inflated views directly to this layout, so the binding
     * points at the live children.
     */
    var binding: ImageDownloadBinding =
        ImageDownloadBinding.bind(inflate(context, LayoutIds.view_update_toast, this))

    private val colorSurface by lazy {
        context.getThemeColor(AttrResources.colorSurfaceAccent)
    }

    /**
     * colorSurface is first read here, so the lazy theme lookup runs during construction.
     */
    init {
        setBackgroundResource(Drawables.shape_rounded_15dp)
        backgroundTintList = ColorStateList.valueOf(colorSurface)
        val dp15 = context.dpToPxInt(15)
        setPadding(dp15, 0, dp15, 0)
    }

    fun setState(state: UpdateObserver.UpdateState) {
        // States other than Progress and Downloaded hit the empty branch and leave every child as
        // it was.
        when (state) {
            is UpdateObserver.UpdateState.Progress -> {
                binding.restartButton.visibility = View.GONE
                binding.imageDownload.visibility = View.VISIBLE
                binding.progressUpdate.visibility = View.VISIBLE
                // The true argument animates the bar toward the new value instead of jumping to
                // it.
                binding.progressUpdate.setProgress(state.progress, true)
                binding.label.text = context.getString(StringResources.in_app_update_progess)
            }

            is UpdateObserver.UpdateState.Downloaded -> {
                binding.restartButton.visibility = View.VISIBLE
                binding.imageDownload.visibility = View.GONE
                binding.progressUpdate.visibility = View.GONE
                binding.label.text = context.getString(StringResources.in_app_update_launch_title)
            }

            else -> {}
        }
    }
}
