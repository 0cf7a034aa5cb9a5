/*
 * Turns a Story into the ordered rows for its screen. First comes the header, then each coub by
 * position followed by its description, then the bottom text, the tags and the channel. Blank
 * texts, an empty tag list and the viewer's own channel are left out, so only the header row is
 * always present.
 */
package app.stories3

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import com.evnelor.android.R
import com.evnelor.core.model.stories.Story
import com.evnelor.core.service.SessionManager
import app.ui.getThemeColor
import app.util.FormatUtils

fun buildStoryItems(context: Context, story: Story): List<TypedItem> = mutableListOf<TypedItem>().apply {
    // Builds the stories label, then " · @title" when the channel has one, then the views segment.
    val headerText = SpannableStringBuilder().apply {
        append(context.getString(R.string.stories))
        story.channel?.title?.let {
            append(" · @$it")
        }
        val color = context.getThemeColor(android.R.attr.textColorSecondary)
        // The start is taken before the views segment is added, so only " · views" gets the
        // secondary color.
        val subtitleStart = length
        append(" · ${FormatUtils.formatViewsShort(story.viewsCount, context.resources)}")
        setSpan(ForegroundColorSpan(color), subtitleStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    add(
        StoryHeaderItem(
            title = SpannedString(headerText).trim(),
            subTitle = story.title.orEmpty().trim(),
            description = story.description.orEmpty().trim(),
        )
    )

    // sortedWith is stable, so coubs with equal positions keep their original order.
    story.coubs
        .sortedWith { a, b ->
            compareValues(a.position, b.position)
        }
        .forEach { coub ->
            add(StoryCoubItem(coub))
            // The description is placed right after its coub and skipped when it is blank after
            // trimming.
            coub.description?.trim()?.takeIf {
                it.isNotBlank()
            }?.let { description ->
                add(DescriptionItem(description))
            }
        }

    story.bottomText?.trim()
        ?.takeIf {
            it.isNotBlank()
        }
        ?.let {
            add(BottomTextItem(it))
        }

    story.tags.takeIf { it.isNotEmpty() }?.let {
        add(TagsItem(it))
    }

    // The channel row is added only when SessionManager says the channel is not the user's own.
    story.channel?.takeIf {
        !SessionManager.isMyChannel(it.permalink)
    }
        ?.let {
            add(ChannelsItem(listOf(it)))
        }
}
