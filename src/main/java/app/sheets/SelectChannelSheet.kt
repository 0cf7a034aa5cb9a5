/*
 * Bottom sheet for picking one channel. The factory packs the channel, selected and disabled lists
 * into the arguments. onCreate reads them back and registers a SelectChannelDelegate, and
 * onViewCreated gives the adapter its items. A tap passes the channel to the click listener and
 * closes the sheet.
 */
package app.sheets

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.channels.SelectChannelDelegate
import app.lists.model.ViewRendererAdapter
import app.lists.model2.BaseBottomSheetFragment
import app.resources2.LayoutIds
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.databinding.BottomSheetSelectChannelBinding
import com.evnelor.core.viewObjects.ChannelViewObject

class SelectChannelSheet : BaseBottomSheetFragment(LayoutIds.bottom_sheet_select_channel) {

    private val viewBinding: BottomSheetSelectChannelBinding by viewBinding(BottomSheetSelectChannelBinding::bind)

    /**
     * Held only in memory, not in the arguments; when it is null, a tap just dismisses the sheet.
     */
    private var itemClickListener: ((ChannelViewObject) -> Unit)? = null

    private val adapter = ViewRendererAdapter()

    private lateinit var channels: Collection<ChannelViewObject>
    private lateinit var selectedChannels: List<ChannelViewObject>
    private lateinit var disabledChannels: List<ChannelViewObject>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments or keys fall back to empty lists, so the later reads never hit
        // uninitialised lateinit fields.
        channels = arguments?.getParcelableArrayList(ARG_CHANNELS) ?: emptyList()
        selectedChannels = arguments?.getParcelableArrayList(ARG_SELECTED_CHANNELS) ?: emptyList()
        disabledChannels = arguments?.getParcelableArrayList(ARG_DISABLED_CHANNELS) ?: emptyList()
        // Registered here rather than in onViewCreated so the adapter gets the renderer once per
        // fragment instance, even if the view is created again.
        adapter.registerRenderer(SelectChannelDelegate(selectedChannels, disabledChannels) {
            itemClickListener?.invoke(it)
            dismiss()
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.recyclerView.adapter = adapter
        // The channels come from onCreate, which always runs before this method, and are set after
        // the adapter is attached.
        adapter.setItems(channels)
    }

    companion object {

        private const val ARG_CHANNELS = "arg_channels"
        private const val ARG_SELECTED_CHANNELS = "arg_selected_channels"
        private const val ARG_DISABLED_CHANNELS = "arg_disabled_channels"

        fun newInstance(
            channels: Collection<ChannelViewObject>,
            selectedChannels: List<ChannelViewObject> = emptyList(),
            disabledChannels: List<ChannelViewObject> = emptyList(),
            itemClickListener: (ChannelViewObject) -> Unit
        ): SelectChannelSheet {
            val fragment = SelectChannelSheet()
            fragment.itemClickListener = itemClickListener
            fragment.arguments = bundleOf(
                ARG_CHANNELS to channels,
                ARG_SELECTED_CHANNELS to selectedChannels,
                ARG_DISABLED_CHANNELS to disabledChannels,
            )
            return fragment
        }
    }
}
