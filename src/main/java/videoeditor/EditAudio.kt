package videoeditor

data class EditAudio(
    val range: LongRange = LongRange(0L, 0L),
    val value: LongRange = LongRange(0L, 0L),
    val showLeftChange: Boolean = false,
    val showRightChange: Boolean = false
) {
    /** Длительность диапазона value */
    fun totalDuration(): Long = value.last - value.first
    
    /** Начало value при showLeftChange, конец при showRightChange, иначе null */
    fun playPosition(): Long? = when {
        // When both flags are set, showLeftChange is checked first, so the start of value wins.
        showLeftChange -> value.first
        showRightChange -> value.last
        else -> null
    }
}
