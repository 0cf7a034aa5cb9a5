package com.evnelor.core.repository;

import com.evnelor.core.responses.CommunityResponse;
import com.evnelor.core.responses.SimpleStatus;

import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import domain.Community;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sm.n_2;

public interface CommunityRepository {

    /**
     * Returns server response objects.
     */
    @NotNull
    n_2<List<CommunityResponse>> getCommunities();

    /**
     * Returns domain Community values wrapped in kotlin.Result, so failures arrive as a failed
     * Result.
     */
    @Nullable
    Object getLocalCommunities_IoAF18A(
            @NotNull Continuation<? super Result<? extends List<Community>>> continuation
    );

    @NotNull
    n_2<SimpleStatus> subscribeToCommunity(int communityId);

    @NotNull
    n_2<SimpleStatus> unsubscribeFromCommunity(int communityId);
}
