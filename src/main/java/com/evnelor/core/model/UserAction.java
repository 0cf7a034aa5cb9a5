/*
 * Names the kinds of user action as enum constants; getEntries hands out one EnumEntries list
 * built once from values() when the class loads.
 */
package com.evnelor.core.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UserAction {
    COMMON,
    LIKE,
    DISLIKE,
    REPOST,
    FOLLOW,
    COMMENT,
    CHAT,
    ABUSE,
    CREATE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
