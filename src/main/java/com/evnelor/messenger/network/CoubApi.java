/*
 * Retrofit interface whose endpoints each return an RxJava Observable: session status, sign-in,
 * chat token creation, and a paged followings list queried by user id and page number.
 */
package com.evnelor.messenger.network;

import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.ChannelsResponse;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import com.evnelor.messenger.mvp.model.ChatTokenResponse;

import io.reactivex.Observable;

public interface CoubApi {

    @GET("sessions/status")
    Observable<SessionVO> getSession();

    /**
     * The sign-in body is sent as a raw JsonObject, and the reply is typed only as Object.
     */
    @PUT("sessions/signin")
    Observable<Object> login(@Body JsonObject params);

    @POST("chat/token.json")
    Observable<ChatTokenResponse> getChatToken();

    @GET("action_subjects_data/followings_list")
    Observable<ChannelsResponse> getFollowingPage(@Query("id") int userId, @Query("page") int page);

}
