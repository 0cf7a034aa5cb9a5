/*
 * A single shared footer row for a feed: the private constructor leaves INSTANCE as the only
 * object, and it always reports Type.FOOTER.
 */
package com.evnelor.core.model.feed;

import org.jetbrains.annotations.NotNull;

public final class FooterItem extends FeedItem {

    public static final int $stable = 0;

    @NotNull
    public static final FooterItem INSTANCE = new FooterItem();

    private FooterItem() {
    }

    @Override
    @NotNull
    public Type getItemType() {
        return Type.FOOTER;
    }
}
