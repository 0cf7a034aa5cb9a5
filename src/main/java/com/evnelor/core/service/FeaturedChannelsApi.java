/*
 * Retrofit interface whose one GET call requests a page of channels, sized by per_page, and emits
 * the response through an RxJava Observable.
 */
package com.evnelor.core.service;

import io.reactivex.Observable;

import com.evnelor.core.model.FeaturedChannelsResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FeaturedChannelsApi {
    @GET("channels/featured_channels")
    @NotNull
    Observable<FeaturedChannelsResponse> getFeaturedChannels(@Query("page") int page, @Query("per_page") int perPage);
}
