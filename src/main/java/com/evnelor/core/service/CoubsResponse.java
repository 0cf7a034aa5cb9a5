/*
 * Feed page returned by most timeline calls. It extends PagedData with a coubs list and overrides
 * getData to return that same list, so generic paging code reads the coubs through getData.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.CoubVO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CoubsResponse extends PagedData<CoubVO> {
    public static final int $stable = 8;
    @Nullable
    private List<CoubVO> coubs;

    @Nullable
    public final List<CoubVO> getCoubs() {
        return this.coubs;
    }

    public final void setCoubs(@Nullable List<CoubVO> coubs) {
        this.coubs = coubs;
    }

    /**
     * Returns the same reference as getCoubs, including null.
     */
    @Override
    @Nullable
    public List<CoubVO> getData() {
        return getCoubs();
    }
}
