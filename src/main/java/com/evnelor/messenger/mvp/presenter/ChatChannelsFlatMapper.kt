/*
 * Turns a current user into an Observable that emits each non-null entry of its channels list in
 * order, or returns null instead of an Observable when that list itself is null.
 */
package com.evnelor.messenger.mvp.presenter

import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import app.chat2.CurrentUserQuery

internal object ChatChannelsFlatMapper : (CurrentUserQuery.CurrentUser) -> Observable<CurrentUserQuery.Channel>? {
    override operator fun invoke(currentUser: CurrentUserQuery.CurrentUser): Observable<CurrentUserQuery.Channel>? {
        return currentUser.channels?.filterNotNull()?.toObservable()
    }
}
