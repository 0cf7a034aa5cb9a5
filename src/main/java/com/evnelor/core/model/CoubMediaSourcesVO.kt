/*
 * Picks a video block and an audio block from a CoubVO's media blocks once, at construction,
 * preferring externalVideo over rawVideo, and reports whether each was found.
 */
package com.evnelor.core.model

class CoubMediaSourcesVO(coubVO: CoubVO) {

    companion object {
        const val UNKNOWN = "Unknown"
    }

    private val videoSource: BlockVO?
    private val audioSource: BlockVO?

    init {
        val mediaBlocks = coubVO.mediaBlocks
        videoSource = mediaBlocks?.externalVideo ?: mediaBlocks?.rawVideo
        audioSource = mediaBlocks?.audioTrack
    }

    fun hasAudioSource(): Boolean {
        return null != audioSource
    }

    fun hasVideoSource(): Boolean {
        return null != videoSource
    }
}
