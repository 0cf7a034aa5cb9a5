/*
 * Carries one page of channels on top of the PagedEnvelope fields. The list stays null until
 * setChannels assigns it.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ChannelPage extends PagedEnvelope {

    @Nullable
    private List<ChannelVO> channels;

    @Nullable
    public final List<ChannelVO> getChannels() {
        return this.channels;
    }

    public final void setChannels(@Nullable List<ChannelVO> channels) {
        this.channels = channels;
    }

    public static final int $stable = 8;
}
