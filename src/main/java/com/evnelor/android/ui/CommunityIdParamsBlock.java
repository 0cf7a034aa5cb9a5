/*
 * Wraps a community response as a one-argument callback that writes the community's id under the
 * "id" key of an analytics event. invoke casts its argument to an event, fills it and returns
 * Unit.
 */
package com.evnelor.android.ui;

import com.evnelor.core.responses.CommunityResponse;

import unnamed.AnalyticsEvent;
import unnamed.EventParams;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CommunityIdParamsBlock extends Lambda implements Function1 {
    public final CommunityResponse $community;

    public CommunityIdParamsBlock(CommunityResponse communityResponse) {
        super(1);
        this.$community = communityResponse;
    }

    public final void apply(AnalyticsEvent analyticsEvent) {
        Intrinsics.checkParameterIsNotNull(analyticsEvent, "$receiver");
        // The id is read when the callback runs, not when the block is built.
        EventParams.put(analyticsEvent, "id", this.$community.getId());
    }

    @Override
    public Object invoke(Object obj) {
        apply((AnalyticsEvent) obj);
        return Unit.INSTANCE;
    }
}
