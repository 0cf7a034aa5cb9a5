/*
 * Fills a horizontal row of coub info labels: privacy state, creation time, remix source and
 * recouber. setCoubInfoLayout first clears old views and click handling so the row can be rebound
 * for another coub. It collects the labels that apply into a list, then adds them in order with a
 * createDotSeparator view between neighbours.
 */
package coub.info

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import app.editor.convert.toOriginalPublishState
import app.resources2.NavigationDelegate
import app.ui.getThemeColor
import app.ui.inflateView
import app.ui.setDrawables
import app.ui.tintCompoundDrawables
import app.util.formatDateTimeShort
import app.util.toLocalDateTime
import com.evnelor.android.R
import com.evnelor.android.editor.presentation.editinfo.PrivacyOption
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO

/**
 * Builds the " • " text view that separates labels; each gap needs a fresh one, since a view can
 * have only one parent.
 */
fun createDotSeparator(context: Context): TextView {
    return TextView(context).apply {
        setTextAppearance(R.style.TextAppearance_App_13_Medium)
        setText(" • ")
    }
}

fun LinearLayout.setCoubInfoLayout(coub: CoubVO) {
    removeAllViews()
    setOnClickListener(null)
    isClickable = false
    val views = ArrayList<TextView>()

    // Only the draft, unlisted and private states get a label; any other state maps to a null pair
    // and adds nothing.
    val (drawable, text) = when (coub.toOriginalPublishState()) {
        PrivacyOption.DRAFT -> R.drawable.ic_publish_info_draft to R.string.draft
        PrivacyOption.UNLISTED -> R.drawable.ic_publish_info_unlisted to R.string.privacy_setting_unlisted
        PrivacyOption.PRIVATE -> R.drawable.ic_publish_info_private to R.string.privacy_setting_private
        else -> null to null
    }
    if (drawable != null && text != null) {
        views.add((context.inflateView(R.layout.item_title_coub_info) as TextView).apply {
            setDrawables(start = drawable)
            setText(context.getString(text))
        })
    }

    // Creation time is shown only for unpublished coubs that have finished processing
    coub.creationTime?.toLocalDateTime()?.formatDateTimeShort()?.takeIf { it.isNotBlank() && !coub.isPublished && coub.lifecycleType == CoubLifecycleType.DONE }?.let { dateTime ->
        views.add((context.inflateView(R.layout.item_title_coub_info) as TextView).apply {
            setDrawables(start = R.drawable.ic_publish_info_time)
            setText(dateTime)
        })
    }
    // Only the first remixed-from coub is used; a null or empty list leaves fromCoub null and
    // skips the remix label.
    val fromCoub = coub.mediaBlocks?.remixedFromCoubs?.getOrNull(0)
    val isRecoub = coub.isRecoub
    if (fromCoub != null) {
        views.add((context.inflateView(R.layout.item_title_coub_info) as TextView).apply {
            setDrawables(start = R.drawable.ic_new_remix_15)
            val tintColor = context.getThemeColor(R.attr.colorAccent)
            tintCompoundDrawables(tintColor)
            setTextColor(tintColor)
            setText(context.getString(R.string.recoub))
        })
        setOnClickListener {
            fromCoub?.coubPermalink?.let { permalink ->
                NavigationDelegate.requireInstance().openWebPage(context, permalink)
            }
        }
    }
    if (isRecoub) {
        views.add((context.inflateView(R.layout.item_title_coub_info) as TextView).apply {
            setDrawables(start = R.drawable.ic_new_recoubed_by)
            setText(coub.getRecouber().title)
        })
        // When a coub has a remix source and is also a recoub, this listener replaces the one set
        // above, so a tap calls openCoubInPlayer with the recouber's id.
        setOnClickListener {
            NavigationDelegate.requireInstance().openCoubInPlayer(context, coub.getRecouber().id, "")
        }
    }
    // With labels A, B and C this adds A, separator, B, separator, C; with no labels the row stays
    // empty.
    views.forEachIndexed { index, textView ->
        if (index > 0) {
            addView(createDotSeparator(context))
        }
        addView(textView)
    }
}
