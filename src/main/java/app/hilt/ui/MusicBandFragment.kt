/*
 * Shows a music band screen with a collapsing header above two tabbed pages of band content.
 * onViewCreated wires everything through one view binding: window insets, two app bar offset
 * listeners, the toolbar actions and a ViewPager2 with tabs. State from the view model arrives
 * through onState and fills the toolbar title, name label and genre label. The app bar offset
 * drives the alpha of the collapsed title and the header overlay, and the offset listener is
 * removed again in onDestroyView.
 */
package app.hilt.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.resources2.NavigationDelegate
import app.ui.community.SortingTabsBinder
import app.ui.requireString
import app.util.AppBarStateChangeListener
import app.util.UrlBuilder
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.CollapsingHeaderBinding
import com.evnelor.android.presentation.audio.band.MusicBandViewModel
import com.evnelor.core.model.MusicBandVO
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.abs

@AndroidEntryPoint
class MusicBandFragment : HiltBaseFragment(R.layout.fragment_music_band), ViewModelHost {

    override val viewModel: MusicBandViewModel by viewModels()
    private val viewBinding by viewBinding { fragment: MusicBandFragment ->
        CollapsingHeaderBinding.bind(fragment.requireView())
    }

    /**
     * Resolved on first access, so arguments must be set by then. The id of a MusicBandVO stored
     * under EXTRA_BAND wins; only when that lookup yields null does it fall back to the string
     * read through requireString under EXTRA_BAND_ID.
     */
    private val bandId: String by lazy {
        requireArguments().getParcelable<MusicBandVO>(EXTRA_BAND)?.id
            ?: requireArguments().requireString(EXTRA_BAND_ID)
    }

    companion object {

        private const val EXTRA_BAND = "band_extra"
        private const val EXTRA_BAND_ID = "band_id_extra"

        /**
         * Uses the given bundle unchanged as the fragment arguments, so it must already carry one
         * of the keys that bandId reads.
         */
        fun newInstance(args: Bundle): MusicBandFragment {
            return MusicBandFragment().apply { arguments = args }
        }

        // Fades in the collapsed title and header overlay as the app bar scrolls away.
        private fun MusicBandFragment.onAppBarOffsetChanged(
            appBarLayout: AppBarLayout,
            offset: Int
        ) {
            val binding = viewBinding
            // The range is the app bar height minus the toolbar layout and tab heights. The offset
            // runs from 0 when expanded to negative values while collapsing, so abs gives the
            // scrolled distance. E.g. measured height 600, toolbar layout 150 and tabs 100 give a
            // range of 350, and an offset of -175 gives a fraction of 0.5.
            val range =
                appBarLayout.measuredHeight - (binding.toolbarLayout.height + binding.tabs.height)
            val fraction = abs(offset).toFloat() / range
            binding.toolbar.titleLabel.alpha = fraction
            binding.headerOverlayView.alpha = fraction
        }

        /**
         * Pushes the toolbar down by the system bars' top inset and lifts the pager by the
         * navigation bar's bottom inset. Returning CONSUMED stops these insets from being passed
         * on to the collapsing layout's children.
         */
        private fun MusicBandFragment.applyWindowInsets(
            binding: CollapsingHeaderBinding,
            view: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            }
            binding.pager.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }

            return WindowInsetsCompat.CONSUMED
        }

    }

    /**
     * Kept in a field so the same instance can be removed in onDestroyView. It calls the companion
     * extension, which reads this fragment's binding.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
        onAppBarOffsetChanged(appBarLayout, offset)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, so the binding is read while the view still exists.
        viewBinding.appBar.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding
        // The lambda captures the local binding rather than reading the delegated property on each
        // inset pass.
        ViewCompat.setOnApplyWindowInsetsListener(binding.collapsingLayout) { insetsView, insets ->
            applyWindowInsets(binding, insetsView, insets)
        }
        binding.appBar.addOnOffsetChangedListener(offsetListener)
        binding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                // Snaps both alphas to exact values when the listener reports a fully collapsed or
                // fully expanded bar, so the end states do not depend on the fraction computed
                // from range. Other states keep whatever the offset listener last set.
                when (state) {
                    State.COLLAPSED -> {
                        binding.toolbar.titleLabel.alpha = 1f
                        binding.headerOverlayView.alpha = 1f
                    }
                    State.EXPANDED -> {
                        binding.toolbar.titleLabel.alpha = 0f
                        binding.headerOverlayView.alpha = 0f
                    }
                    else -> {
                    }
                }
            }
        })
        with(binding.toolbar) {
            setOnNavigateBack { requireActivity().onBackPressedDispatcher.onBackPressed() }
            // Builds the artist URL from bandId and copies it to the clipboard under the label
            // "artist" through the NavigationDelegate instance.
            setOnEndButtonClick {
                val url = UrlBuilder.artistUrl(bandId)
                val delegate = NavigationDelegate.requireInstance()
                delegate.copyToClipboard(requireContext(), url, "artist")
            }
        }
        val adapter = MusicBandPagerAdapter(this, bandId)
        with(binding) {
            pager.adapter = adapter
            pager.offscreenPageLimit = -1
            // The mediator is given an empty tab configuration. attach() creates one tab per
            // adapter page, so bindTabs below receives tabs that already exist, along with the
            // adapter's TabInfo list in page order.
            TabLayoutMediator(tabs, pager) { _, _ -> }.attach()
            SortingTabsBinder.bindTabs(tabs, adapter.tabs)
        }
        with(binding.header) {
            // Being selected lets a marquee-ellipsized TextView scroll text that is too long.
            nameLabel.isSelected = true
            descriptionLabel.isSelected = true
        }
    }

    /**
     * Any UiState other than MusicBandViewState makes this cast throw ClassCastException.
     */
    override fun onState(state: UiState) = showState(state as MusicBandViewState)

    private fun showState(state: MusicBandViewState) {
        val binding = viewBinding
        binding.toolbar.title = state.band
        with(binding.header) {
            nameLabel.text = state.band
            // For example, ["rock", "pop"] becomes "rock, pop", and an empty list gives an empty
            // label.
            val genresCaption = state.genres.joinToString(", ")
            descriptionLabel.text = genresCaption
        }
    }

}
