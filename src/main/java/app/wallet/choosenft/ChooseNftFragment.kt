/*
 * Shows a searchable list of NFTs in a child container and routes the one the user picks. Each
 * settled search query replaces the child list fragment built by the injected factory. The child
 * reports its pick as a fragment result under RESULT_KEY. The handling then depends on whether a
 * coub id was preselected when the fragment was created.
 */
package app.wallet.choosenft

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResult
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import app.nft.ui.NftListFragmentFactory
import app.binding2.SearchToolbarBinding
import app.ui.applyInsets
import app.ui.requireParcelable
import by.kirich1409.viewbindingdelegate.viewBinding
import app.wallet2.WalletIds
import app.wallet2.WalletLayouts
import com.evnelor.android.wallet.presentation.common.NftCoubSelectionResult
import com.evnelor.android.wallet.presentation.sendnft.SendNftFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

@AndroidEntryPoint
class ChooseNftFragment : HiltFragment(WalletLayouts.fragment_choose_nft) {

    /**
     * Holds the search pipeline for the current view. It is set in onViewCreated and disposed in
     * onDestroyView, so text from a destroyed view can no longer commit fragments.
     */
    private var subscription: Disposable? = null

    /**
     * Read once from the arguments. newInstance stores it, and -1 means that no coub was
     * preselected.
     */
    private val selectedCoubId by lazy {
        requireArguments().getInt(SELECTED_COUB_ID_EXTRA)
    }

    private val viewBinding by viewBinding(SearchToolbarBinding::bind)

    @Inject
    lateinit var walletFeatureDependency: NftListFragmentFactory

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            root.applyInsets(left = true, top = true)
            toolbar.apply {
                setOnNavigateBack {
                    backOrFinish()
                }
                setOnEndButtonClick {
                    backOrFinish()
                }
                // With a preselected coub only the end button is shown, otherwise only the start
                // button. Both handlers just go back.
                setStartButtonVisibility(visible = !hasSelectedCoubId)
                setEndButtonVisibility(visible = hasSelectedCoubId)
            }

            // Restart the search subscription for the new view.
            subscription?.dispose()

            // Typing "abc " after "abc" gives no new query, because trimming runs before
            // distinctUntilChanged. Only text left unchanged for 500 ms reaches
            // showNftListFragment.
            subscription = searchView.textChanges()
                .map { it.toString().trim() }
                .distinctUntilChanged()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showNftListFragment(query = it) }, Logger::logError)

            // Adds the unfiltered list only when the container is empty, so a list restored with
            // saved state is not replaced.
            if (childFragmentManager.findFragmentById(WalletIds.container) == null) {
                showNftListFragment(query = null)
            }
        }

        // In selection mode the child's bundle is forwarded unchanged to this fragment's parent
        // under the same key, and the screen closes. Otherwise the parsed result opens
        // SendNftFragment through replaceFragment.
        childFragmentManager.setFragmentResultListener(RESULT_KEY, viewLifecycleOwner) { _, bundle ->
            val result = bundle.requireParcelable<NftCoubSelectionResult>(RESULT_KEY)

            if (hasSelectedCoubId) {
                setFragmentResult(RESULT_KEY, bundle)
                backOrFinish()
            } else {
                replaceFragment(SendNftFragment.newInstance(result), true)
            }
        }
    }

    private val hasSelectedCoubId: Boolean
        get() = selectedCoubId != -1

    /**
     * Every call swaps in a new list fragment built from true, the preselected id (possibly -1)
     * and the query. Null is passed for the first, unfiltered load.
     */
    private fun showNftListFragment(query: String?) {

        childFragmentManager.commit {
            replace(
                WalletIds.container,
                walletFeatureDependency.createFragment(true, selectedCoubId, query)
            )
        }
    }

    companion object {
        private const val SELECTED_COUB_ID_EXTRA = "selected_coub_id_extra"
        private const val RESULT_KEY = "selection_result_key"

        fun newInstance(selectedCoubId: Int = -1): ChooseNftFragment {
            return ChooseNftFragment().apply {
                arguments = bundleOf(SELECTED_COUB_ID_EXTRA to selectedCoubId)
            }
        }
    }
}
