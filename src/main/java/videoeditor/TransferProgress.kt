package videoeditor

/**
 * hasContent is false only when segments is empty and audio is null.
 */
data class TransferProgress(
    val segments: List<SegmentProgress> = emptyList(),
    val audio: SegmentProgress? = null
) {
    /** Есть ли аудио */
    val hasAudio: Boolean get() = audio != null
    
    /** Есть ли сегменты */
    val hasSegments: Boolean get() = segments.isNotEmpty()
    
    /** Есть ли какой-либо контент */
    val hasContent: Boolean get() = hasSegments || hasAudio
}
