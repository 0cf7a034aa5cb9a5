/*
 * Declares a Retrofit endpoint that fetches an entry's comments as an RxJava Observable, plus a
 * static flag whose computation forces the nested Holder singleton to be created.
 */
package com.evnelor.core.api;

import com.evnelor.core.responses.GetCommentsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import io.reactivex.Observable;

public interface OsnovaApi {
    /**
     * Evaluated once, when the interface itself is initialized, so initialize() runs a single
     * time.
     */
    static final boolean initialized = initialize();

    @GET("entry/{id}/comments/{sorting}")
    Observable<GetCommentsResponse> getComments(@Path("id") int entryId, @Path("sorting") String sorting);

    static boolean initialize() {
        // Touches the holder so that its instance gets created
        Holder holder = Holder.INSTANCE;
        return true;
    }

    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
