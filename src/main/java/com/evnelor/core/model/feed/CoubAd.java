/*
 * Feed entry for a promoted coub that stores its index and ad repository through BaseAd and
 * reports the PROMOTED_COUB item type.
 */
package com.evnelor.core.model.feed;

import unnamed.AdRepository;
import kotlin.jvm.internal.Intrinsics;

public final class CoubAd extends BaseAd {
    public CoubAd(int i, AdRepository adRepository) {
        super(i, adRepository);
        Intrinsics.b(adRepository, "adsManager");
    }

    @Override
    public FeedItem.Type getItemType() {
        return FeedItem.Type.PROMOTED_COUB;
    }

    @Override
    public String toString() {
        // Log label, built from the inherited index.
        return "Promoted coub index " + getIndex();
    }
}
