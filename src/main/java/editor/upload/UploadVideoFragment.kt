/*
 * Shows the upload screen: a toolbar whose back action leaves through backOrFinish, and a pager of
 * gallery, link and draft tabs whose titles a TabLayoutMediator takes from
 * EditorTabsAdapter.getTabTitle. The binding is built from the view, so it is usable only from
 * onViewCreated on.
 */
package editor.upload

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.fragments.backOrFinish
import app.binding.EditorTabsBinding
import app.ui.applyWindowInsetsPadding
import app.ui.disableOverScroll
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.editor.R
import com.google.android.material.tabs.TabLayoutMediator

class UploadVideoFragment : Fragment(R.layout.fragment_upload_video) {

    companion object {

        fun newInstance() = UploadVideoFragment()
    }

    private val viewBinding: EditorTabsBinding by viewBinding { fragment: Fragment ->
        EditorTabsBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            root.applyWindowInsetsPadding(applyTopPadding = true, applyBottomPadding = true)
            toolbar.setOnNavigateBack { this@UploadVideoFragment.backOrFinish() }

            // Passing true gives three pages, so getTabTitle is asked for positions 0 to 2.
            val adapter = EditorTabsAdapter(this@UploadVideoFragment, true)
            viewPager.adapter = adapter

            // keep every tab page alive
            viewPager.offscreenPageLimit = adapter.itemCount
            viewPager.disableOverScroll()

            // attach must come after the adapter is set, since the mediator builds its tabs from
            // the adapter's items.
            TabLayoutMediator(
                tabLayout,
                viewPager
            ) { tab, position ->
                tab.setText(EditorTabsAdapter.getTabTitle(position))
            }.attach()
        }
    }
}
