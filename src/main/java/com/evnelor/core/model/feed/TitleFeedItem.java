/*
 * A feed row that always reports Type.TITLE; callers create their own instances.
 */
package com.evnelor.core.model.feed;

import org.jetbrains.annotations.NotNull;

public final class TitleFeedItem extends FeedItem {

    public static final int $stable = 0;

    @Override
    @NotNull
    public Type getItemType() {
        return Type.TITLE;
    }
}
