package com.evnelor.messenger.mvp.presenter

import unnamed.JoinRequest

/**
 * Success handler for marking a join request read; the result is ignored.
 */
internal object JoinRequestNoOpConsumer : (JoinRequest?) -> Unit {
    override fun invoke(joinRequest: JoinRequest?) {
    }
}
