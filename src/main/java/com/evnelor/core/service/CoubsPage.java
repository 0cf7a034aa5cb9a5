/*
 * Result page for both searchCoubs overloads: it adds a nullable coubs list to what PagedEnvelope
 * holds, and the getter and setter expose that list directly.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.CoubVO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CoubsPage extends PagedEnvelope {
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
}
