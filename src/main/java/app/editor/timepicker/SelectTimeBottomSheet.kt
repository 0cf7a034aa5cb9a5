/*
 * Lets the user pick a posting date and time on three wheel pickers and returns the result as a
 * LocalDateTime string under select_time_result_key. The starting time arrives as a LocalDateTime
 * string in the arguments. The date wheel covers 365 days from today, and each day is kept both as
 * a label and as a LocalDateTime, so the selected index maps back to a real date. On the hour and
 * minute wheels the index is the value itself.
 */
package app.editor.timepicker

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.lists.model2.BaseBottomSheetFragment
import app.ui.requireString
import app.upload.resources.LayoutIds
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.DatePickerBinding
import com.evnelor.core.widget.wheelpicker.TextWheelPickerAdapter
import com.evnelor.core.widget.wheelpicker.TextWheelPickerView
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class SelectTimeBottomSheet : BaseBottomSheetFragment(LayoutIds.bottom_sheet_select_time) {

    companion object {
        fun newInstance(postingTime: LocalDateTime): SelectTimeBottomSheet {
            return SelectTimeBottomSheet().apply {
                arguments = bundleOf(TIME_EXTRA to postingTime.toString())
            }
        }

        private const val TIME_EXTRA = "time_extra"
    }

    private val viewBinding by viewBinding(DatePickerBinding::bind)

    /**
     * The argument was written with LocalDateTime.toString, a format that LocalDateTime.parse
     * reads back.
     */
    private val postingTime: LocalDateTime by lazy {
        LocalDateTime.parse(requireArguments().requireString(TIME_EXTRA))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            val dates = listOf<String>().toMutableList()
            val fullDates = listOf<LocalDateTime>().toMutableList()
            // Stays -1 when no generated day matches the posting time's day.
            var dateToScrollPosition = -1
            // Starts at the current moment, so every entry carries today's time of day. The chosen
            // hour and minute overwrite that time later, but the seconds and nanoseconds from now
            // remain in the result.
            var dateTime = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern("EEE, d MMM")
            (0 until 365).forEach { index ->
                fullDates.add(dateTime)
                val dateString = dateTime.format(formatter)
                dates.add(dateString)
                // Only dayOfYear is compared and the year is ignored, so the first entry with the
                // same day number wins. For example, with today at day 35 and a posting time at
                // day 40, the match is index 5.
                if (dateToScrollPosition == -1 && postingTime.dayOfYear == dateTime.dayOfYear) {
                    dateToScrollPosition = index
                }
                dateTime = dateTime.plusDays(1)
            }
            datePickerView.apply {
                setAdapter(dates.createWheelAdapter())
                scrollToIndex(dateToScrollPosition, smooth = false)
            }
            hourPickerView.apply {
                // Hour labels are 0 to 23 without padding, so each index equals its hour and
                // selectedIndex can go straight to withHour.
                setAdapter((0..23).map { it.toString() }.createWheelAdapter())
                scrollToIndex(postingTime.hour, smooth = false)
            }
            minutePickerView.apply {
                // Minutes are zero-padded, so 7 shows as "07", and the index still equals the
                // minute.
                setAdapter((0..59).map { String.format("%02d", it) }.createWheelAdapter())
                scrollToIndex(postingTime.minute, smooth = false)
            }
            chooseButton.setOnClickListener {
                // Reads the date from fullDates by index instead of parsing the label, because the
                // label has no year.
                val time = fullDates[datePickerView.selectedIndex]
                    .withHour(hourPickerView.selectedIndex)
                    .withMinute(minutePickerView.selectedIndex)
                setFragmentResult(
                    "select_time_result_key",
                    bundleOf("time_result" to time.toString())
                )
                dismiss()
            }
        }
    }

    /**
     * Each item's id is its position as a string, and its label is the text.
     */
    private fun List<String>.createWheelAdapter(): TextWheelPickerAdapter {
        return TextWheelPickerAdapter().apply {
            items = mapIndexed { index, value ->
                TextWheelPickerView.Item(index.toString(), value)
            }
        }
    }
}
