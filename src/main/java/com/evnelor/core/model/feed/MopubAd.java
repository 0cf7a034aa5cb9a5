/*
 * Feed ad entry that keeps its index and ad repository through BaseAd and reports itself to the
 * feed as a MOPUB_AD item.
 */
package com.evnelor.core.model.feed;

import unnamed.AdRepository;
import kotlin.jvm.internal.Intrinsics;

public final class MopubAd extends BaseAd {
    public MopubAd(int i, AdRepository adRepository) {
        super(i, adRepository);
        Intrinsics.b(adRepository, "adsManager");
    }

    @Override
    public Type getItemType() {
        return Type.MOPUB_AD;
    }

    @Override
    public String toString() {
        // Log label built from the inherited index.
        return "MopubAd index " + getIndex();
    }
}
