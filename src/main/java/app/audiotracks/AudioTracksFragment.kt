/*
 * Shows a band's audio tracks as a paged list with a load-state footer. View-model states come in
 * through onState and go to render. render hands paging data to the adapter and toggles the
 * progress view. Adapter load states go back to the view model, and row clicks open the music
 * entry through NavigationDelegate.
 */
package app.audiotracks

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.presentation.audio.tracks.AudioTracksViewModel
import com.evnelor.android.databinding.LayoutRecycledBinding
import androidx.core.os.bundleOf
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.resources2.NavigationDelegate
import app.paging.DelegatingPagingAdapter
import app.paging.LoadStateFooterAdapter

class AudioTracksFragment : AudioTracksBaseFragment(R.layout.layout_recycled),
	ViewModelHost {

	override val viewModel: AudioTracksViewModel by viewModels()

	private val viewBinding: LayoutRecycledBinding by viewBinding { fragment ->
		LayoutRecycledBinding.bind(fragment.requireView())
	}

	/**
	 * Built when the fragment is constructed, before any view exists; the click handler calls
	 * requireContext, so it only works while the fragment is attached.
	 */
	private val adapter = DelegatingPagingAdapter(
		{ viewModel.handleAdapterState(it) },
		createDelegate(
			onItemClick = { musicVO ->
				NavigationDelegate.requireInstance().openMusic(requireContext(), musicVO)
			}
		)
	)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(viewBinding) {
			recyclerView.layoutManager =
				LinearLayoutManager(recyclerView.context)
			// Adds the footer after the track rows; its retry action asks the paging adapter to
			// redo failed loads.
			recyclerView.adapter =
				adapter.withLoadStateFooter(LoadStateFooterAdapter { adapter.retry() })
		}
	}

	override fun onState(state: UiState) {
		// Throws ClassCastException if any state other than AudioTracksViewState arrives.
		render(state as AudioTracksViewState)
	}

	fun render(state: AudioTracksViewState) {
		if (state.data != null) {
			// Null data leaves the current list unchanged. Passing the lifecycle ties the paging
			// collection to the fragment.
			adapter.submitData(lifecycle, state.data)
		}
		viewBinding.progress.isVisible = state.isLoading
	}

	companion object {
		fun newInstance(musicBandId: String) = AudioTracksFragment().apply {
			// Passes the band id to the new instance through its arguments bundle.
			arguments = bundleOf("band_id_extra" to musicBandId)
		}
	}
}
