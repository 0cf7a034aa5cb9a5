package app.calls

import o7.a_2
import sm.f_2
import sm.v_2

abstract class CallFlows {
    /**
     * When no scheduler is passed, the flowable runs on rn.a_2.c().
     */
    companion object {
        /** Creates the flowable for [call], running on [scheduler]. */
        fun createFlow(
                call: a_2,
                scheduler: v_2 = rn.a_2.c()
        ): f_2 = call.toFlowable(scheduler)
    }
}
