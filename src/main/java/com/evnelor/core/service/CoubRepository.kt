/*
 * Declares the reactive operations for coubs: fetching, processing checks, deletion, likes,
 * bookmarks, recoubs, share-video status, settings updates and tag search. Every method returns an
 * RxJava Observable, so results arrive only when a caller subscribes.
 */
package com.evnelor.core.service

import com.evnelor.core.model.CoubSettingsVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.ShareVideoStatus
import com.evnelor.core.model.TagVO

import io.reactivex.Observable

import com.evnelor.core.responses.SimpleStatus

interface CoubRepository {

  /**
   * The two getCoub overloads look up a coub either by permalink string or by numeric id.
   */
  fun getCoub(permalink: String): Observable<CoubVO>

  fun getCoub(id: Int): Observable<CoubVO>

  fun checkCoubProcessing(permalink: String): Observable<CoubProcessingCheckStatus>

  fun deleteCoub(permalink: String): Observable<SimpleStatus>

  fun likeCoub(id: Int, like: Boolean, tag: Int, token: String): Observable<SimpleStatus>

  fun addToBookmarks(id: Int): Observable<SimpleStatus>

  fun removeFromBookmarks(id: Int): Observable<SimpleStatus>

  fun recoubCoub(
    id: Int,
    tag: Int,
    title: Boolean
  ): Observable<SimpleStatus>

  /**
   * checkSnapshotStatus defaults to false, so callers may pass only the video id.
   */
  fun getShareVideoStatus(
    videoId: String,
    checkSnapshotStatus: Boolean = false
  ): Observable<ShareVideoStatus>

  fun updateCoubInfo(coubSettings: CoubSettingsVO): Observable<CoubVO>

  fun searchTags(tagName: String): Observable<List<TagVO>>

}
