package com.evnelor.core.model.feed;

import unnamed.AdRepository;
import unnamed.xz1;

/**
 * Base for feed ads that keep an AdRepository; subclasses differ only in item type and toString
 * text.
 */
public abstract class BaseAd extends AdditionalContent {

    public final AdRepository adsManager;


    public final AdRepository getAdsManager() {
        return adsManager;
    }

    public BaseAd(int i, AdRepository adRepository) {
        super(i);
        xz1.b(adRepository, "adsManager");
        this.adsManager = adRepository;
    }
}
