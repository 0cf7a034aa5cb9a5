/*
 * Feed ad entry that keeps its feed index and ad repository through BaseAd and reports itself to
 * the feed as an ADFOX_AD item.
 */
package com.evnelor.core.model.feed;

import unnamed.AdRepository;
import kotlin.jvm.internal.Intrinsics;

public final class AdFoxAd extends BaseAd {
    public AdFoxAd(int i, AdRepository adRepository) {
        super(i, adRepository);
        Intrinsics.b(adRepository, "adsManager");
    }

    @Override
    public FeedItem.Type getItemType() {
        return FeedItem.Type.ADFOX_AD;
    }

    @Override
    public String toString() {
        // Readable label for logs, built from the inherited feed index.
        return "AdfoxAd index " + getIndex();
    }
}
