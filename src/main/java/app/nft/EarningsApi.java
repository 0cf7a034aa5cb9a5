/*
 * Retrofit GET endpoint fetching one page of user earnings, given an optional after value and a
 * per_page count, with the result delivered through the Continuation.
 */
package app.nft;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EarningsApi {

	@GET("users/earnings")
	@Nullable
	Object getEarnings(
			@Query("after") @Nullable String after,
			@Query("per_page") int perPage,
			@NotNull Continuation<? super Result<EarningsPage>> param
	);
}
