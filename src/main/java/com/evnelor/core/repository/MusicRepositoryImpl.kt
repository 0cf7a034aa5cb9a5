/*
 * Implements MusicRepository by forwarding each call to MusicApi. Single song and artist loads
 * unwrap the data field of a successful response, while the page load returns the ListResponse
 * unchanged.
 */
package com.evnelor.core.repository

import com.evnelor.core.model.ListResponse
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import com.evnelor.core.service.MusicApi

import kotlin.Result

class MusicRepositoryImpl(private val musicApi: MusicApi) : MusicRepository {

    override suspend fun loadMusic(id: String): Result<MusicVO> {
        // Result.map transforms only a success; a failure passes through untouched.
        return musicApi.getSong(id).map { it.data }
    }

    override suspend fun loadMusicPage(id: String, page: Int, perPage: Int): Result<ListResponse<MusicVO>> {
        return musicApi.getSongs(id, page, perPage)
    }

    override suspend fun loadMusicBand(id: String): Result<MusicBandVO> {
        return musicApi.getArtist(id).map { it.data }
    }
}
