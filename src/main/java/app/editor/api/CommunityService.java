/*
 * Declares Retrofit endpoints to list communities, with special ones included by a fixed query
 * parameter, and to subscribe or unsubscribe by ID. For example, id 7 calls
 * communities/7/subscribe. Each call returns an RxJava Observable of the parsed response.
 */
package app.editor.api;

import com.evnelor.core.responses.CommunityListResponse;
import com.evnelor.core.responses.SimpleStatus;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import io.reactivex.Observable;

public interface CommunityService {
    @GET("communities?include_special=true")
    @NotNull
    Observable<CommunityListResponse> getCommunities();

    @POST("communities/{id}/subscribe")
    @NotNull
    Observable<SimpleStatus> subscribeToCommunity(@Path("id") int id);

    @DELETE("communities/{id}/unsubscribe")
    @NotNull
    Observable<SimpleStatus> unsubscribeFromCommunity(@Path("id") int id);
}
