/*
 * Lists feed interaction events as enum constants, with getEntries returning one EnumEntries list
 * created once from values() when the class loads.
 */
package com.evnelor.core.model.feed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FeedEvent {
    UNWATCH,
    DISLIKE,
    WATCH,
    LIKE,
    RECOUB,
    FAVOURITE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
