package com.evnelor.core.model.feed;

/**
 * An entry a feed inserts among its items (a banner, a stories strip): index is the position in
 * the whole feed where it goes.
 */
public abstract class AdditionalContent extends FeedItem {

    public final int index;

    protected AdditionalContent(int index) {
        this.index = index;
    }
}
