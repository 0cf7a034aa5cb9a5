/*
 * Shows a bottom sheet that lists the sort orders of a picker type, marks the current one and
 * reports the tapped order back to the parent fragment manager. A companion factory packs the
 * type, the current order and optional subtitles into the arguments. onViewCreated reads them
 * back, maps each order to a SortItem and gives the list to a diffing adapter that createAdapter
 * builds. A row click logs an event, posts the order under "REQUEST_KEY_SORTING" and then
 * dismisses the sheet.
 */
package app.sheets

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putString
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import app.resources2.LayoutIds
import app.resources2.PlayerControls
import app.ui.dpToPxInt
import by.kirich1409.viewbindingdelegate.viewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.io.Serializable
import javax.inject.Inject
import ui.binding.ItemSortBinding
import ui.binding.SimpleRecyclerBinding

class SortBottomSheet : BaseBottomSheet(LayoutIds.bottom_sheet_sort) {

    @Inject
    lateinit var preferences: PlayerControls

    private val viewBinding by viewBinding(SimpleRecyclerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If either required argument is missing or has the wrong type, the method returns early
        // and the list gets no adapter.
        val type = requireArguments().getSerializableCompat<PickerItem>("KEY_TYPE") ?: return
        val orderBy = requireArguments().getSerializableCompat<SortOrder>("KEY_ORDER_BY") ?: return
        // Subtitles are optional and newInstance leaves them out, so this may be null, and every
        // row then shows an empty subtitle.
        @Suppress("UNCHECKED_CAST")
        val subtitles = requireArguments().getSerializableCompat<Serializable>("KEY_SUBTITLES") as Map<SortOrder, String>?

        viewBinding.recyclerView.run {
            val adapter = AsyncListDifferDelegationAdapter(
                ItemDiffCallback(),
                createAdapter(preferences) {
                    // The result is set before dismiss, so the listener on the parent fragment
                    // manager receives the order as the sheet closes.
                    Analytics.logEvent("sort_selected", buildEventParams { putString("order", it.order.analyticsName) })

                    parentFragmentManager.setFragmentResult(
                        "REQUEST_KEY_SORTING",
                        bundleOf("RESULT_KEY_ORDER_BY" to it.order)
                    )
                    dismiss()
                }
            )
            this.adapter = adapter.apply {
                // There is one row per order, in the type's own sequence, and only the order equal
                // to orderBy is selected. For example, orders [A, B, C] with orderBy B give
                // selections false, true, false.
                items = type.orders.map { sortOrder ->
                    SortItem(
                        order = sortOrder,
                        isSelected = sortOrder == orderBy,
                        subtitle = subtitles?.getOrDefault(sortOrder, "") ?: "",
                    )
                }
            }
        }
    }

    fun createAdapter(
        preferences: PlayerControls,
        onItemClick: (SortItem) -> Unit,
    ): AdapterDelegate<List<ListItem>> = adapterDelegateViewBinding<SortItem, ListItem, ItemSortBinding>(
        viewBinding = { layoutInflater, viewGroup -> ItemSortBinding.inflate(layoutInflater, viewGroup, false) },
        on = { item, _, _ -> item is SortItem },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) }
    ) {
        bind {
            val order = item.order
            with(binding) {
                icon.run {
                    setImageResource(order.icon)
                    // The level lets a level-list drawable pick its variant from the preferences'
                    // index.
                    setImageLevel(preferences.index)
                    // An icon id of 0 means the order has no image, so the view is hidden and the
                    // row takes the wider 20dp inset below.
                    isVisible = order.icon != 0
                }
                title.setText(order.title)
                subtitle.text = item.subtitle

                root.run {
                    // Rows with an icon get a narrower horizontal inset
                    val padding = context.dpToPxInt(
                        if (icon.isVisible) {
                            15
                        } else {
                            20
                        }
                    )
                    updatePaddingRelative(
                        start = padding,
                        end = padding
                    )
                    // The activated state lets the row background mark the selected order.
                    isActivated = item.isSelected
                    setOnClickListener {
                        onItemClick(item)
                    }
                }
            }
        }
    }

    data class SortItem(
        val order: SortOrder,
        val isSelected: Boolean,
        val subtitle: String,
    ) : ListItem {

        /**
         * Both identity and content come from the order's string form, so neither reflects
         * isSelected or subtitle.
         */
        override val id: String
            get() = order.toString()

        override val content: String
            get() = id
    }

    companion object {

        fun newInstance(
            type: PickerItem,
            orderBy: SortOrder
        ): SortBottomSheet {
            val instance = SortBottomSheet()

            instance.arguments = bundleOf(
                "KEY_TYPE" to type,
                "KEY_ORDER_BY" to orderBy
            )

            return instance
        }

        /**
         * Works like newInstance but adds a subtitle per order, and any order missing from the map
         * shows an empty subtitle.
         */
        fun newInstanceWithSubtitles(
            type: PickerItem,
            orderBy: SortOrder,
            subtitles: Map<SortOrder, String>
        ): SortBottomSheet {
            val instance = SortBottomSheet()
            instance.arguments = bundleOf(
                "KEY_TYPE" to type,
                "KEY_ORDER_BY" to orderBy,
                "KEY_SUBTITLES" to subtitles
            )
            return instance
        }
    }
}

/** Reads a serializable argument with the typed API on Android 13+ and a safe cast below it. */
@Suppress("DEPRECATION")
private inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        getSerializable(key, T::class.java)
    } else {
        getSerializable(key) as? T
    }
