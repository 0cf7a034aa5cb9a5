package com.evnelor.core.repository;

import com.evnelor.core.model.ListResponse;
import com.evnelor.core.model.MusicBandVO;
import com.evnelor.core.model.MusicVO;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every loader suspends through its Continuation and reports success or failure as a Result.
 */
public interface MusicRepository {

    @Nullable
    Object loadMusic_gIAlu_s(@NotNull String musicId, @NotNull Continuation<? super Result<MusicVO>> continuation);

    @Nullable
    Object loadMusicBand_gIAlu_s(@NotNull String bandId, @NotNull Continuation<? super Result<MusicBandVO>> continuation);

    /**
     * page and perPage are passed on as given.
     */
    @Nullable
    Object loadMusicPage_BWLJW6A(@NotNull String query, int page, int perPage, @NotNull Continuation<? super Result<ListResponse<MusicVO>>> continuation);

}
