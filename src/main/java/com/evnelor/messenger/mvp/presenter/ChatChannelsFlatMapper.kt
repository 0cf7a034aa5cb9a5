package com.evnelor.messenger.mvp.presenter

import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import unnamed.CurrentUserQuery

/**
 * Returns null when the user or the channel list is missing; otherwise it emits each channel in
 * order.
 */
internal object ChatChannelsFlatMapper : (CurrentUserQuery.CurrentUser) -> Observable<CurrentUserQuery.UserChannel>? {
    override operator fun invoke(currentUser: CurrentUserQuery.CurrentUser): Observable<CurrentUserQuery.UserChannel>? {
        return currentUser.user()?.channels()?.toObservable()
    }
}
