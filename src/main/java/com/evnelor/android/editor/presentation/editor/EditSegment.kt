/*
 * Describes one trimmable clip by its full range, edited value and saved cut, and checks the saved
 * cut's length against maxDuration.
 */
package com.evnelor.android.editor.presentation.editor

data class EditSegment(
  val index: Int = 0,
  val durations: List<Long> = emptyList(),
  val range: LongRange,
  val value: LongRange,
  val savedCut: LongRange,
  val maxDuration: Long
) {

  companion object {

    fun empty() =
        EditSegment(-1, listOf(), LongRange(0L, 10 * 1000L),
            LongRange(0L, 10 * 1000L), LongRange(0L, 10 * 1000L), 0L)
  }

  fun getTotalDuration() = durations.sum()
  /**
   * Sums the durations before index, so index 2 over 3000, 4000 and 5000 gives 7000.
   */
  fun getSelectedDuration() = durations.take(index).sum()
  fun getSavedCutDuration(): Long {
    return savedCut.last - savedCut.first
  }

  fun isOverMaxDuration() = getSavedCutDuration() > maxDuration
}
