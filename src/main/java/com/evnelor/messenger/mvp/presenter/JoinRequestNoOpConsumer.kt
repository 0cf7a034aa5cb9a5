/*
 * Consumer for an optional join request view object that ignores its argument entirely.
 */
package com.evnelor.messenger.mvp.presenter

import app.mapping.JoinRequestViewObject

internal object JoinRequestNoOpConsumer : (JoinRequestViewObject?) -> Unit {
    override fun invoke(joinRequest: JoinRequestViewObject?) {
    }
}
