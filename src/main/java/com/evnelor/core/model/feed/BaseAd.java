/*
 * Shared base for the ad feed entries: it passes the feed index to AdditionalContent and keeps the
 * ad repository handed in by each subclass.
 */
package com.evnelor.core.model.feed;

import unnamed.AdRepository;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAd extends AdditionalContent {

    /**
     * Set once in the constructor and never reassigned.
     */
    public final AdRepository adsManager;


    public final AdRepository getAdsManager() {
        return adsManager;
    }

    public BaseAd(int i, AdRepository adRepository) {
        super(i);
        Intrinsics.b(adRepository, "adsManager");
        this.adsManager = adRepository;
    }
}
