package com.evnelor.android.stories

import com.evnelor.core.model.ChannelVO

import java.util.Comparator

import unnamed.Story

/**
 * Orders channels so that those available for the story come first.
 */
class StoryChannelComparator(private val story: Story) : Comparator<ChannelVO> {

    override fun compare(channel1: ChannelVO, channel2: ChannelVO): Int {
        // Arguments are swapped because Boolean sorts false before true, so available channels end
        // up first.
        return (story.isAvailable(channel2.id)).compareTo(story.isAvailable(channel1.id))
    }
}
