package com.evnelor.core.repository

import com.evnelor.core.model.ListResponse
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO

/**
 * Every loader suspends and reports success or failure as a Result.
 */
interface MusicRepository {

    suspend fun loadMusic(musicId: String): Result<MusicVO>

    suspend fun loadMusicBand(bandId: String): Result<MusicBandVO>

    /**
     * page and perPage are passed on as given.
     */
    suspend fun loadMusicPage(query: String, page: Int, perPage: Int): Result<ListResponse<MusicVO>>
}
