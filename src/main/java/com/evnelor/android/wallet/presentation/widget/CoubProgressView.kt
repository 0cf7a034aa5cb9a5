/*
 * Progress bar with an image indicator that slides along it. Setting progress clamps the value to
 * 0–100, holds 92–99 at 92, and posts a move of the indicator based on the bar's width.
 */
package com.evnelor.android.wallet.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.binding2.ProgressImageBinding
import app.ui.dpToPx
import app.wallet2.WalletLayouts

class CoubProgressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding =
        ProgressImageBinding.bind(inflate(context, WalletLayouts.view_coub_progress, this))

    var progress: Int
        get() = binding.progressBar.progress
        set(progress) {
            // Values from 92 to 99 are held at 92 until progress reaches 100
            val actualProgress = (if (progress in 92 until 100) 92 else progress)
                .coerceAtLeast(0)
                .coerceAtMost(100)
            binding.progressBar.progress = actualProgress
            // Posted so the bar's width is read later on the UI thread instead of inside the
            // setter.
            binding.progressImage.post { updateIndicator(binding, actualProgress, this) }
        }

    companion object {
        private fun updateIndicator(
            binding: ProgressImageBinding,
            progress: Int,
            view: CoubProgressView
        ) = with(binding.progressImage) {
            // The indicator sits 4dp left of the fill end and is clamped to 0..width−19dp. For
            // example, with width 400px, progress 50 and 4dp = 8px, the result is 200 − 8 = 192.
            translationX =
                (binding.progressBar.width * progress / 100f - view.context.dpToPx(4f))
                    .coerceAtLeast(0f)
                    .coerceAtMost(binding.progressBar.width - view.context.dpToPx(19f))
        }
    }
}
