/*
 * Groups an index, two ProgressData values and a showSegment flag, defaulting to zero and false.
 */
package videoeditor

data class PlayerProgress(
    val currentIndex: Int = 0,
    val playSegment: ProgressData = ProgressData(),
    val playCoub: ProgressData = ProgressData(),
    val showSegment: Boolean = false
)
