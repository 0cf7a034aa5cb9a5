/*
 * Supplies the upload screen's pager with its tabs: gallery at 0, link at 1 and, when includeDraft
 * is true, draft at 2. getTabTitle maps the same positions to titles, so both when blocks must
 * stay in step.
 */
package editor.upload

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.resources2.StringResources
import com.evnelor.android.editor.presentation.upload.draft.UploadPrivoRioFragment
import com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryFragment
import uploadlink.UploadLinkFragment

class EditorTabsAdapter(
    fragment: Fragment,
    private val includeDraft: Boolean
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // With includeDraft false the count is 2, so position 2 is never requested and the draft
        // page is never built.
        return if (includeDraft) 3 else 2
    }

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> UploadVideoGalleryFragment.newInstance()
        1 -> UploadLinkFragment.newInstance()
        2 -> UploadPrivoRioFragment.newInstance()
        else -> error("illegal position")
    }

    companion object {
        fun getTabTitle(position: Int): Int = when (position) {
            0 -> StringResources.tab_gallery
            1 -> StringResources.tab_link
            2 -> StringResources.tab_draft
            else -> error("illegal position")
        }
    }
}
