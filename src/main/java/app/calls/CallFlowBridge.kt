package app.calls

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import io.reactivex.Flowable
import io.reactivex.Scheduler
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.rx2.asFlowable

/**
 * Converts the call's flow into a flowable that runs on [scheduler].
 */
internal fun <D : Operation.Data> ApolloCall<D>.toFlowable(scheduler: Scheduler): Flowable<ApolloResponse<D>> =
    toFlow().asFlowable(scheduler.asCoroutineDispatcher())
