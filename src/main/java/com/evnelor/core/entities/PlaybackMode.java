/*
 * Three playback modes; getEntries returns an EnumEntries list built once from values(), and @Keep
 * stops code shrinking from removing or renaming the constants.
 */
package com.evnelor.core.entities;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum PlaybackMode {
    LOOP,
    PING_PONG,
    BACK_LOOP;

    @NotNull
    private static final EnumEntries<PlaybackMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PlaybackMode> getEntries() {
        return ENTRIES;
    }
}
