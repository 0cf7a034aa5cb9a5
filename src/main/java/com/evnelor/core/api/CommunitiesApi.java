/*
 * Retrofit interface for community endpoints: listing all communities with special ones included,
 * and subscribing or unsubscribing by id, each answered as an RxJava Observable.
 */
package com.evnelor.core.api;

import com.evnelor.core.responses.CommunityListResponse;
import com.evnelor.core.responses.SimpleStatus;

import io.reactivex.Observable;

public interface CommunitiesApi {

    @retrofit2.http.GET(value = "communities?include_special=true")
    Observable<CommunityListResponse> getCommunities();

    /**
     * The id fills the {id} segment, so id 12 posts to communities/12/subscribe.
     */
    @retrofit2.http.POST(value = "communities/{id}/subscribe")
    Observable<SimpleStatus> subscribeToCommunity(@retrofit2.http.Path(value = "id") int id);

    @retrofit2.http.DELETE(value = "communities/{id}/unsubscribe")
    Observable<SimpleStatus> unsubscribeFromCommunity(@retrofit2.http.Path(value = "id") int id);
}
