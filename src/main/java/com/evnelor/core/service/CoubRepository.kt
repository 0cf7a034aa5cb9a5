package com.evnelor.core.service

import com.evnelor.core.model.CoubSettingsVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.ShareVideoStatus
import com.evnelor.core.model.TagVO

import io.reactivex.Observable

import unnamed.ActionResponse

interface CoubRepository {

  fun getCoub(permalink: String): Observable<CoubVO>

  /**
   * Overload that looks the coub up by numeric id rather than permalink.
   */
  fun getCoub(id: Int): Observable<CoubVO>

  fun checkCoubProcessing(permalink: String): Observable<CoubProcessingCheckStatus>

  fun deleteCoub(permalink: String): Observable<ActionResponse>

  fun likeCoub(id: Int, like: Boolean, tag: Int, token: String): Observable<ActionResponse>

  fun addToBookmarks(id: Int): Observable<ActionResponse>

  fun removeFromBookmarks(id: Int): Observable<ActionResponse>

  fun recoubCoub(
    id: Int,
    tag: Int,
    title: Boolean
  ): Observable<ActionResponse>

  /**
   * Callers that omit checkSnapshotStatus pass false.
   */
  fun getShareVideoStatus(
    videoId: String,
    checkSnapshotStatus: Boolean = false
  ): Observable<ShareVideoStatus>

  fun updateCoubInfo(coubSettings: CoubSettingsVO): Observable<CoubVO>

  fun searchTags(tagName: String): Observable<List<TagVO>>

}
