package com.evnelor.core.repository;

import com.evnelor.core.entities.MobileBanner;

import java.util.List;

import domain.BestTabs;

import org.jetbrains.annotations.NotNull;

import sm.n_2;

/**
 * Both calls return fresh n_2 values; no caching appears here.
 */
public interface BestRepository {

    @NotNull
    n_2<BestTabs> getBest();

    @NotNull
    n_2<List<MobileBanner>> getMobileBanners();

}
