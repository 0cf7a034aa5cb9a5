/*
 * A feed item holding only a title, whose item type is always featured stories.
 */
package com.evnelor.core.model;

import com.evnelor.core.model.feed.FeedItem;

public final class StoriesFeedItem extends FeedItem {
    public StoriesFeedItem(String title) {
        super();

        this.title = title;
    }
    @Override
    public Type getItemType() {
        return Type.FEATURED_STORIES;
    }
}
