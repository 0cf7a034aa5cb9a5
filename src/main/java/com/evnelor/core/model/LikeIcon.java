/*
 * Lists the two like-icon styles; getEntries returns a list built once, when the class loads, from
 * values() in declaration order.
 */
package com.evnelor.core.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LikeIcon {
    HEART,
    HORNS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
