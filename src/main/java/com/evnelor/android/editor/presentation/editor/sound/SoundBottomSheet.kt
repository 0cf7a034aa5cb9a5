/*
 * Shows a volume slider on a 0–100 scale for the video, one segment or the soundtrack, and reports
 * the chosen level back as a 0–1 fraction through the "sound" fragment result. The arguments set
 * by newInstance give the mode and the starting volume. Each user drag or min/max tap publishes at
 * once. Dismissal publishes a final result flagged on_dismiss, but only when the slider ended away
 * from where it started.
 */
package com.evnelor.android.editor.presentation.editor.sound

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.SoundVolumeBinding as BottomSheetSoundBinding
import app.upload.resources.LayoutIds
import app.resources2.StringResources
import app.ui.requireSerializable

class SoundBottomSheet : BaseBottomSheetFragment(
    LayoutIds.bottom_sheet_sound
) {
    private val viewBinding by viewBinding { BottomSheetSoundBinding.bind(requireView()) }

    private val soundArgs by lazy { requireArguments() }
    private val mode by lazy { soundArgs.requireSerializable("mode") as Mode }
    /**
     * Passed in as a fraction and scaled to the slider's 0–100 range, so 0.5 becomes 50.
     */
    private val volume: Float by lazy { soundArgs.getFloat("volume") * 100f }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val progress = viewBinding.slider.value
        // Compared against the opening value, not the last published one. Opened at 50 and dragged
        // to 80, dismissal sends 0.8 with on_dismiss; dragged back to 50, nothing is sent.
        if (volume != progress) {
            setFragmentResult(
                "sound", bundleOf(
                    "mode" to mode,
                    "volume" to (progress / 100f),
                    "on_dismiss" to true
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {

            titleLabel.setText(
                when (mode) {
                    Mode.VIDEO, Mode.SEGMENT -> StringResources.title_video_sound
                    Mode.AUDIO -> StringResources.title_audio_sound
                }
            )

            descriptionLabel.setText(
                when (mode) {
                    Mode.VIDEO, Mode.SEGMENT -> StringResources.description_video_sound
                    Mode.AUDIO -> StringResources.description_audio_sound
                }
            )

            slider.value = volume
            // Only user-driven changes publish here; the min/max taps set the value in code and
            // publish it themselves.
            slider.addOnChangeListener { _, _, fromUser ->
                if (fromUser) {
                    publishResult(viewBinding = this)
                }
            }

            soundMinImage.setOnClickListener {
                viewBinding.slider.value = 0.0f
                publishResult(viewBinding = viewBinding)
            }

            soundMaxImage.setOnClickListener {
                viewBinding.slider.value = 100f
                publishResult(viewBinding = viewBinding)
            }

        }
    }

    private fun publishResult(viewBinding: BottomSheetSoundBinding) {
        setFragmentResult(
            "sound",
            bundleOf(
                "mode" to mode,
                "volume" to (viewBinding.slider.value / 100f)
            )
        )
    }

    companion object {
        fun newInstance(
            mode: Mode,
            volume: Float,
        ): SoundBottomSheet {
            return SoundBottomSheet().apply {
                arguments = bundleOf(
                    "mode" to mode,
                    "volume" to volume
                )
            }
        }
    }

    /**
     * Kept from code shrinking because it travels through the argument and result bundles as a
     * Serializable.
     */
    @Keep
    enum class Mode {
        VIDEO, SEGMENT, AUDIO
    }
}
