package videoeditor

/**
 * With the default 0 to 0 timeline, progress is NaN, because float division does not throw.
 */
data class ProgressData(
    val timer: Pair<Long, Long> = 0L to 0L,
    val timeline: Pair<Long, Long> = 0L to 0L
) {
    /** Отношение first к second у timeline */
    val progress: Float
        get() = timeline.first.toFloat() / timeline.second
}
