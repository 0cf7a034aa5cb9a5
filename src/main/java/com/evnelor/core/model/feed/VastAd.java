/*
 * Feed ad entry that keeps its index and ad repository through BaseAd and reports itself as a
 * VAST_AD item.
 */
package com.evnelor.core.model.feed;

import unnamed.AdRepository;
import kotlin.jvm.internal.Intrinsics;

public final class VastAd extends BaseAd {
    public VastAd(int i, AdRepository adRepository) {
        super(i, adRepository);
        Intrinsics.b(adRepository, "adsManager");
    }

    @Override
    public Type getItemType() {
        return Type.VAST_AD;
    }

    @Override
    public String toString() {
        // Log label built from the inherited index.
        return "VastAd index " + getIndex();
    }
}
