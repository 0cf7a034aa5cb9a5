/*
 * Turns custom channel and tag elements met during Html parsing into clickable spans. Opening a
 * channel leaves a zero-width marker span, which the closing tag replaces with a span over the
 * enclosed text. Opening a tag appends a hash-prefixed title with a TagTitleSpan. Attributes come
 * from readAttributes, which reads private parser fields by reflection.
 */
package resources

import android.text.Editable
import android.text.Html
import android.text.Spannable

import java.util.HashMap

import logging.Logger

import org.xml.sax.XMLReader

class SpanTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        when(tag) {
            "channel" -> applyChannelTag(opening, output, xmlReader)
            "tag" -> applyTagTitle(opening, output, xmlReader)
        }
    }

    private fun applyChannelTag(opening: Boolean, output: Editable?, xmlReader: XMLReader?) {
        val len = output?.length ?: 0
        if (opening) {
            // A missing id attribute, or a failed attribute read, gives -1.
            val channelId = readAttributes(xmlReader)["id"]?.toInt() ?: -1
            // The mark-mark span at the current end records where the channel text starts and
            // carries its id.
            output?.setSpan(
                    ChannelSpan(channelId),
                    len,
                    len,
                    Spannable.SPAN_MARK_MARK)
        } else {
            // Takes the last ChannelSpan still flagged mark-mark, which is the marker left by the
            // opening tag.
            val markSpan = if (output != null) {
                output
                        .getSpans(0, output.length, ChannelSpan::class.java)
                        ?.last { output.getSpanFlags(it) == Spannable.SPAN_MARK_MARK }
            } else null
            val where = output?.getSpanStart(markSpan) ?: -1
            output?.removeSpan(markSpan)
            // When nothing lay between the tags, where equals len and no span is added. Otherwise
            // the id moves to an exclusive span over the enclosed text, for example from 4 to 9.
            if (where != len && output != null) {
                output.setSpan(
                        ChannelSpan(markSpan?.channelId),
                        where,
                        len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun applyTagTitle(opening: Boolean, output: Editable?, xmlReader: XMLReader?) {
        if (opening) {
            val len = output?.length ?: 0
            // Null if the title attribute is absent or the attributes cannot be read.
            val tagTitle = readAttributes(xmlReader)["title"]
            val tagTitleWithHash = "#$tagTitle"
            output?.insert(len, tagTitleWithHash)
            output?.setSpan(
                    TagTitleSpan(tagTitle),
                    len - 1,
                    len + tagTitleWithHash.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun readAttributes(xmlReader: XMLReader?): Map<String, String> {
        xmlReader ?: return emptyMap()
        // Any failure below is logged and yields an empty map, so callers see every attribute as
        // absent.
        try {
            val elementField = xmlReader.javaClass.getDeclaredField("theNewElement")
            elementField.isAccessible = true
            val element = elementField.get(xmlReader)

            val attsField = element.javaClass.getDeclaredField("theAtts")
            attsField.isAccessible = true
            var atts = attsField.get(element)

            val dataField = atts.javaClass.getDeclaredField("data")
            dataField.isAccessible = true
            val data = dataField.get(atts)
            data as Array<String>

            val lengthField = atts.javaClass.getDeclaredField("length")
            lengthField.isAccessible = true
            val length = lengthField.get(atts) as Int

            val attrs = HashMap<String, String>()
            val step = 5 // each attribute takes 5 slots: name at +1, value at +4
            // length counts attributes, not array slots, so attribute 2 reads slots 11 and 14.
            for (i in 0 until length) {
                val key = data[i * step + 1]
                val value = data[i * step + 4]
                attrs[key] = value
            }
            return attrs
        } catch (ex: Exception) {
            Logger.tag("ContentValues").log("Exception: $ex")
        }
        return emptyMap()
    }
}
