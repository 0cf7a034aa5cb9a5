/*
 * Declares coub operations as RxJava Observables: lookup by id or permalink, like and recoub calls
 * with Status results, processing checks by permalink, and tag search.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.TagVO;

import java.util.List;

import io.reactivex.Observable;

public interface ICoubRepository {
    Observable<CoubVO> getCoub(int id);

    Observable<CoubVO> getCoub(String permalink);

    Observable<Status> likeCoub(int coubId, boolean add, int channelId, String channelPermalink);

    Observable<Status> recoubCoub(int coubId, int channelId, boolean add);

    Observable<CoubProcessingCheckStatus> checkCoubProcessing(String coubPermalink);

    Observable<List<TagVO>> searchTags(String tag);
}
