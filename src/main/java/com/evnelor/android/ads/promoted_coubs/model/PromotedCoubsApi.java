/*
 * Retrofit endpoints for promoted coubs. One is an Observable that fetches a single promoted coub.
 * The other two are suspend-style POST calls, each taking a Continuation, that report a view with
 * its view token and a click for a coub id; each answers with a SimpleStatus response.
 */
package com.evnelor.android.ads.promoted_coubs.model;

import com.evnelor.core.responses.SimpleStatus;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;
import io.reactivex.Observable;
import unnamed.PromotedCoub;

public interface PromotedCoubsApi {

    @GET("promoted_coubs/ad_coub")
    Observable<PromotedCoub> getPromotedCoub();

    @POST("promoted_coubs/{id}/increment_views")
    Object incrementViews(@Path("id") int id, @Query("view_token") String viewToken,
                          Continuation<? super Response<SimpleStatus>> continuation) throws IOException;

    @POST("promoted_coubs/{id}/increment_clicks")
    Object incrementClicks(@Path("id") int id,
                           Continuation<? super Response<SimpleStatus>> continuation) throws IOException;
}
