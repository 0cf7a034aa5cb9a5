/*
 * Feed entry that wraps an already built BaseAd at its own feed index and reports itself as an
 * ALL_IN_ONE_AD item.
 */
package com.evnelor.core.model.feed;

public final class AllInOneAd extends AdditionalContent {

    /**
     * Wrapped ad, set once in the constructor and exposed through getAd.
     */
    public final BaseAd ad;

    public final BaseAd getAd() {
        return ad;
    }

    public AllInOneAd(int i, BaseAd baseAd) {
        super(i);
        this.ad = baseAd;
    }

    @Override
    public FeedItem.Type getItemType() {
        return FeedItem.Type.ALL_IN_ONE_AD;
    }

    @Override
    public String toString() {
        return "Ad index " + getIndex();
    }
}
