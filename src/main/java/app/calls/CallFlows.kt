package app.calls

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

abstract class CallFlows {
    /**
     * When no scheduler is passed, the flowable runs on Schedulers.io().
     */
    companion object {
        /** Creates the flowable for [call], running on [scheduler]. */
        fun <D : Operation.Data> createFlow(
                call: ApolloCall<D>,
                scheduler: Scheduler = Schedulers.io()
        ): Flowable<ApolloResponse<D>> = call.toFlowable(scheduler)
    }
}
