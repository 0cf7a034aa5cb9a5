/*
 * Lists the source services, each with a display label, for example "N/A" for NA. getEntries
 * returns a list built once, when the class loads, in declaration order. No lookup from a label
 * back to a constant is defined here.
 */
package com.evnelor.core.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SourceServiceType {
    NA("N/A"),
    YOUTUBE("YouTube"),
    VIMEO("Vimeo"),
    FACEBOOK("Facebook"),
    VK("Vk"),
    INSTAGRAM("Instagram"),
    TUMBLR("Tumblr");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String stringService;

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getStringService() {
        return this.stringService;
    }

    SourceServiceType(String stringService) {
        this.stringService = stringService;
    }
}
