package app.calls

import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.rx2.asFlowable
import o7.a_2
import sm.f_2
import sm.v_2

/**
 * Converts the call's flow into a flowable that runs on [scheduler].
 */
internal fun a_2.toFlowable(scheduler: v_2): f_2 =
    h().asFlowable(scheduler.asCoroutineDispatcher())
