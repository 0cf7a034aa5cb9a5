/*
 * A bottom sheet that offers block or unblock, edit and share actions for one channel. Callers
 * pass the channel and three click callbacks to showActions. Setup waits until the sheet is
 * resumed, so the bound views exist by then. The current session decides which items show: for the
 * user's own channel, edit is shown and block is hidden; for any other channel, the reverse.
 */
package app.changecover

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomSheetBlockBinding
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.SessionManager
import kotlinx.coroutines.launch
import app.lists.model2.BaseBottomSheetFragment

class BlockUserBottomSheet : BaseBottomSheetFragment() {

    override val layoutResId = R.layout.bottom_sheet_block

    private val viewBinding by viewBinding(BottomSheetBlockBinding::bind)

    fun showActions(
        channel: ChannelVO,
        onBlockClick: () -> Unit,
        onEditClick: () -> Unit,
        onShareClick: () -> Unit

    ) {
        // The coroutine belongs to the fragment's lifecycleScope. If the sheet is destroyed before
        // it resumes, the coroutine is cancelled and no view is touched.
        lifecycleScope.launch {
            // Runs once, as soon as the fragment is at least resumed
            withStateAtLeast(Lifecycle.State.RESUMED) {
                // With no current session, the channel counts as someone else's. The block item
                // then shows and the edit item hides.
                val isMyChannel = SessionManager.currentSession.value?.isItMyChannel(channel.id) ?: false
                val blockItem = viewBinding.blockItem
                blockItem.isVisible = isMyChannel.not()
                // The label is set once from isBlocked as it is at display time. It does not
                // change after the click.
                blockItem.text = getString(if (channel.isBlocked) R.string.unblock_user else R.string.block_user)
                blockItem.setOnClickListener {
                    onBlockClick()
                }
                val editItem = viewBinding.editItem
                editItem.isVisible = isMyChannel
                editItem.setOnClickListener {
                    onEditClick()
                }
                // Share is wired in every case and its visibility is never changed.
                viewBinding.shareItem.setOnClickListener {
                    onShareClick()
                }
            }
        }
    }
}
