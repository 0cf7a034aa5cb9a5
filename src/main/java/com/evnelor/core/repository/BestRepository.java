package com.evnelor.core.repository;

import com.evnelor.core.entities.MobileBanner;

import java.util.List;

import models.BestTabs;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

/**
 * Both calls return fresh Observable values; no caching appears here.
 */
public interface BestRepository {

    @NotNull
    Observable<BestTabs> getBest();

    @NotNull
    Observable<List<MobileBanner>> getMobileBanners();

}
