package com.evnelor.core.model.feed;

import ko.a_2;
import ko.b_2;

import org.jetbrains.annotations.NotNull;

public enum FeedEvent {
    UNWATCH,
    DISLIKE,
    WATCH,
    LIKE,
    RECOUB,
    FAVOURITE;

    /**
     * Built once from values(), so entries keep declaration order. Reordering constants changes
     * it.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    @NotNull
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
