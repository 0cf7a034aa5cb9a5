/*
 * Supplies four adapter delegates for one list of mixed rows, each handling one row type with its
 * own view binding. Each delegate claims a row through an is-check on the item, inflates its
 * layout from the parent's context without attaching it, and fills the views in its bind block
 * whenever a row is shown. No state is shared between them, so they can be registered in any
 * order.
 */
package app.delegates

import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.binding2.EarningItemBinding
import app.binding2.EarningTitleBinding
import app.binding2.EmptyItemBinding
import app.binding2.StatsItemBinding
import app.resources2.StringResources
import app.text2.formatMediumString
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * Rows are matched by type alone, so this delegate takes every RewardsListItem in the list.
 */
fun earningsDelegate(): AdapterDelegate<List<Any>> = adapterDelegateViewBinding<RewardsListItem, Any, EarningItemBinding>(
    { layoutInflater, root -> EarningItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is RewardsListItem },
    { parent -> LayoutInflater.from(parent.context) },
    { bind {
            // with(binding) lets the item's fields go straight onto the inflated views.
            with(binding) {
                titleLabel.text = item.title
                timeLabel.text = item.date.formatMediumString()
                accruedLabel.text = item.accrued.formatted
                // isVisible hides the label as GONE unless the item is uploaded, so recycled rows
                // never keep an earlier row's visibility.
                accumulatingLabel.isVisible = item.isUploaded
            }
        }
    }
)

/**
 * Matches TitleItem rows, which carry only a heading.
 */
fun titleDelegate(): AdapterDelegate<List<Any>> = adapterDelegateViewBinding<TitleItem, Any, EarningTitleBinding>(
    { layoutInflater, root -> EarningTitleBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is TitleItem },
    { parent -> LayoutInflater.from(parent.context) },
    { bind {
            // The layout's root is itself the text view, so the title is set on root.
            binding.root.text = item.title
        }
    }
)

/**
 * CoubSourceItem rows show a fixed layout; the empty bind writes no item data.
 */
fun emptyDelegate(): AdapterDelegate<List<Any>> = adapterDelegateViewBinding<CoubSourceItem, Any, EmptyItemBinding>(
    { layoutInflater, root -> EmptyItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is CoubSourceItem },
    { parent -> LayoutInflater.from(parent.context) },
    { bind { } }
)

fun progressDelegate(): AdapterDelegate<List<Any>> = adapterDelegateViewBinding<StatsItem, Any, StatsItemBinding>(
    { layoutInflater, root -> StatsItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is StatsItem },
    { parent -> LayoutInflater.from(parent.context) },
    { bind {
            with(binding) {
                earnedLabel.text = item.earned.formatted
                viewedValue.text = item.viewed.toString()
                // Each label comes from a string resource with the item's value passed as its
                // format argument.
                receiveLabel.text = getString(StringResources.receive_coubs, item.batchSize.formatted)
                forViewsLabel.text = getString(StringResources.for_every_views, item.totalActions.toString())
                doneLabel.text = getString(StringResources.coub_pending_label, item.pendingActions.toString())
                // totalActions feeds both this label and the progress divisor, e.g. 3 pending of
                // 12 gives 3 × 100f / 12 = 25.0, shown as 25.
                fromLabel.text = getString(StringResources.coub_total_label, item.totalActions.toString())
                // share of pending actions in the total, in percent
                progressIndicator.progress = (item.pendingActions * 100f / item.totalActions).toInt()
            }
        }
    }
)
