/*
 * Holds pages of ChannelVO whose channels list also serves as the PagedData payload.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ChannelsResponse extends PagedData<ChannelVO> {

    @Nullable
    private List<ChannelVO> channels;

    @Nullable
    public final List<ChannelVO> getChannels() {
        return this.channels;
    }

    public final void setChannels(@Nullable List<ChannelVO> channels) {
        this.channels = channels;
    }

    /**
     * Returns the same list as getChannels, so generic PagedData code sees the channels. The
     * result is null when none were set.
     */
    @Override
    @Nullable
    public List<ChannelVO> getData() {
        return this.channels;
    }

    public static final int $stable = 8;
}
