/*
 * Builds the content settings screen: one switch row for age-restricted content, one for title
 * translations, a current-feed label, a clickable feedDefaultLayout and a Compose overlay, all
 * driven by ContentSettingsViewModel. User input goes one way, from listeners into view model
 * setters. State comes back through onState, which hands it to render to refresh the switches,
 * their progress and the feed label. Listeners are attached in onViewCreated after the superclass
 * call, because the binding needs the inflated view.
 */
package com.evnelor.android.settings.contentsettings

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.ContentSettingsBinding
import contentsettings.BaseContentSettingsFragment
import contentsettings.ContentSettingsState
import contentsettings.ComposeOverlay
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.resources2.NavigationDelegate
import app.text.ColorResource
import app.text.SpanResource
import app.text.TextResource
import app.text.TextResource.Companion.resolve

class ContentSettingsFragment :
    BaseContentSettingsFragment(R.layout.fragment_content_settings),
    ViewModelHost {
    /**
     * Scoped to this fragment, so the view model survives configuration changes but not removal of
     * the fragment.
     */
    override val viewModel: ContentSettingsViewModel by viewModels()

    /**
     * Bound lazily from the fragment's view, so it must only be read between onViewCreated and
     * view destruction.
     */
    val viewBinding: ContentSettingsBinding by viewBinding(ContentSettingsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.toolbar.setOnNavigateBack { requireActivity().onBackPressed() }

        viewBinding.ageRestrictedItemView.run {
            setOnCheckedChangeListener { button, isChecked -> onFirstSwitchChanged(button, isChecked) }

            // Without LinkMovementMethod, the clickable span in the description would draw but
            // never receive taps.
            setDescriptionMovementMethod(LinkMovementMethod.getInstance())
            // The terms part of the description is colored and opens the terms screen on click
            val termsConditions = TextResource.StringResource(R.string.terms_conditions)
            // The same termsConditions resource is both the format argument and the span key, so
            // the color and click span land on the inserted terms text.
            setDescriptionText(
                    TextResource.MultiSpanTextResource(
                        TextResource.FormatArgsTextResource(
                            R.string.restricted_content_info,
                            termsConditions
                        ),
                        TextResource.MultiSpanTextResource.SpanRange(
                            termsConditions,
                            SpanResource.ColorSpanResource(
                                ColorResource.ColorIdResource(R.color.surface_accent)
                            ),
                            SpanResource.UnderlinedClickableResource {
                                // Uses the item view's context, which is available here because
                                // the lambda runs inside run on that view.
                                NavigationDelegate.requireInstance().openTerms(context)
                            }
                        )
                    ).resolve(context)
            )
        }

        viewBinding.translationItemView.run {
            setOnCheckedChangeListener { button, isChecked -> onSecondSwitchChanged(button, isChecked) }
        }

        // The click calls updateTitleTranslations, not a feed-selection method.
        viewBinding.feedDefaultLayout.setOnClickListener { onResetClicked(it) }

        // The overlay receives the same view model instance, so Compose content and classic views
        // share one state source.
        viewBinding.composeOverlay.setContent {
            ComposeOverlay(
                viewModel,
            )
        }
    }

    /**
     * Only isChecked is used; the view model owns the resulting state.
     */
    private fun onFirstSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.setAgeRestrictedAllowed(isChecked)
    }

    private fun onSecondSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.setTitleTranslationsAllowed(isChecked)
    }

    private fun onResetClicked(view: View) {
        viewModel.updateTitleTranslations()
    }

    /**
     * Each row gets both a checked value and a progress flag, so a pending change can show
     * progress while keeping its switch position.
     */
    fun render(state: ContentSettingsState) {
        viewBinding.run {
            ageRestrictedItemView.setChecked(state.isAgeRestrictedChecked)
            ageRestrictedItemView.setProgress(state.isAgeRestrictedProgress)

            translationItemView.setChecked(state.isAutoTranslationChecked)
            translationItemView.setProgress(state.isAutoTranslationProgress)

            // requireContext throws if the fragment is detached, so render must only run while the
            // fragment is attached.
            currentFeedLabel.text = requireContext().getString(state.currentFeedOptionTitleRes)
        }
    }

    /**
     * Expects only ContentSettingsState; any other UiState makes the cast throw
     * ClassCastException.
     */
    override fun onState(state: UiState) {
        render(state as ContentSettingsState)
    }

    companion object {
        /**
         * Takes no arguments, so the screen needs nothing passed in through a Bundle.
         */
        fun newInstance() = ContentSettingsFragment()
    }
}
