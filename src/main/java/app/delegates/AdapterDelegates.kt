package app.delegates

import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.binding2.EarningItemBinding
import app.binding2.EarningTitleBinding
import app.binding2.EmptyItemBinding
import app.binding2.StatsItemBinding
import app.resources2.StringResources
import app.text2.NumberFormats
import wk.c_2
import xk.b_2

/**
 * Rows are matched by type alone, so this delegate takes every UploadEvent in the list.
 */
fun earningsDelegate(): c_2<List<Any>> = b_2<UploadEvent, Any, EarningItemBinding>(
    { layoutInflater, root -> EarningItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is UploadEvent },
    { d {
            with(e()) {
                titleLabel.text = g().title
                timeLabel.text = NumberFormats.formatDateTime(g().date)
                accruedLabel.text = g().accrued.displayText
                // The label shows only for uploaded events; false sets it to GONE, so it takes no
                // space.
                accumulatingLabel.isVisible = g().isUploaded
            }
        }
    },
    { parent -> LayoutInflater.from(parent.context) }
)

fun titleDelegate(): c_2<List<Any>> = b_2<TitleItem, Any, EarningTitleBinding>(
    { layoutInflater, root -> EarningTitleBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is TitleItem },
    { d {
            e().root.text = g().title
        }
    },
    { parent -> LayoutInflater.from(parent.context) }
)

/**
 * There is no binding step; the row shows only its inflated layout.
 */
fun emptyDelegate(): c_2<List<Any>> = b_2<CoubSourceItem, Any, EmptyItemBinding>(
    { layoutInflater, root -> EmptyItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is CoubSourceItem },
    { d { } },
    { parent -> LayoutInflater.from(parent.context) }
)

fun progressDelegate(): c_2<List<Any>> = b_2<StatsItem, Any, StatsItemBinding>(
    { layoutInflater, root -> StatsItemBinding.inflate(layoutInflater, root, false) },
    { item, _, _ -> item is StatsItem },
    { d {
            with(e()) {
                earnedLabel.text = g().earned.text
                viewedValue.text = g().viewed.toString()
                receiveLabel.text = i(StringResources.receive_coubs, g().batchSize.text)
                forViewsLabel.text = i(StringResources.for_every_views, g().totalActions.toString())
                doneLabel.text = i(StringResources.coub_pending_label, g().pendingActions.toString())
                fromLabel.text = i(StringResources.coub_total_label, g().totalActions.toString())
                // share of pending actions in the total, in percent
                progressIndicator.progress = (g().pendingActions * 100f / g().totalActions).toInt()
            }
        }
    },
    { parent -> LayoutInflater.from(parent.context) }
)
