/*
 * Lists the feed filters, each mapped to the query text that toString returns.
 */
package com.evnelor.android.controller;

public enum FeedFilterType {
    ALL(""), COUBS("simples"), RECOUBS("recoubs");

    private final String filter;

    FeedFilterType(final String type) {
        filter = type;
    }

    @Override
    public String toString() {
        return filter;
    }

}
