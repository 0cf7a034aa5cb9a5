/*
 * Drives an account settings screen: it derives the saved email, sex and confirmation flag from
 * the session, compares them with values entered through the relays, and saves through the update
 * use case. onInitialize must run first, because it keeps the email and sex fields set to the
 * latest saved or entered value, and saveInfoConsumer sends those fields.
 */
package com.evnelor.android.accountSettings

import app.base2.BaseViewModel
import com.evnelor.core.service.SessionManager
import app.request.UpdateUserInfoUseCase
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import model.Gender
import request.RequestStateHolder

class AccountSettingsViewModel(
    sessionManager: SessionManager,
    private val updateUserRegularInfoUseCase: UpdateUserInfoUseCase
) : BaseViewModel() {

    // only sessions that hold a value are passed on
    val userObservable = sessionManager.sessionObservable
        .filter { it.value != null }
        .map { it.value!!.user }

    val emailObservable = userObservable.map {
        it.email.orEmpty()
    }

    /**
     * A missing sex becomes "" before Gender.toSexState converts it.
     */
    val sexObservable: Observable<Gender> = userObservable.map {
        it.sex.orEmpty()
    }
        .map { Gender.toSexState(it) }

    val emailConfirmedObservable = userObservable.map {
        it.emailConfirmed ?: false
    }

    val emailSubject = PublishRelay.create<String>()

    val sexSubject = PublishRelay.create<Gender>()

    /**
     * combineLatest waits until both sides have emitted, so startWith supplies false until the
     * user has entered a value.
     */
    val emailValidState = Observable.combineLatest(emailObservable, emailSubject, equalityPredicate())
        .startWith(false)

    val sexValidState = Observable.combineLatest(sexObservable, sexSubject, equalityPredicate())
        .startWith(false)

    // true as soon as any of the combined states is true
    val uiState: Observable<Boolean> = Observable.combineLatest(
        listOf(
            emailValidState,
            sexValidState
        )
    ) { list ->
        list.map { it as Boolean }.reduce { acc, value -> acc || value }
    }

    private var email: String = ""
    private var sex: Gender = Gender.unspecified

    val stateHolder: RequestStateHolder = RequestStateHolder()


    val emailConfirmSubject = PublishRelay.create<Unit>()

    val checkEmailConsumer: Consumer<Unit>
        get() = Consumer {
            // blockingFirst waits until the session has emitted a user.
            if (email != emailObservable.blockingFirst()) {
                // A changed email emits on emailConfirmSubject; an unchanged one saves straight
                // away with a null password.
                emailConfirmSubject.accept(Unit)
            } else {
                saveInfoConsumer.accept(null)
            }
        }

    /**
     * Each access builds a new Consumer; the request's state goes to stateHolder, and its
     * disposable is tracked so it can be disposed later.
     */
    val saveInfoConsumer: Consumer<String?>
        get() = Consumer { password ->
            addDisposable(
                loadWith(
                    updateUserRegularInfoUseCase.setArgument(
                        UpdateUserInfoUseCase.Params(
                            email,
                            sex.toString(),
                            password
                        )
                    ), resultConsumer(stateHolder)
                )
            )
        }

    /**
     * Compares the saved value with the entered one: true while they differ, that is while there
     * is something to save.
     */
    private fun <T : Any> equalityPredicate() = BiFunction<T, T, Boolean> { saved, entered -> saved != entered }

    override fun onInitialize() {
        addDisposable(
            emailObservable
                .mergeWith(emailSubject)
                .onErrorReturn { "" }
                .subscribe { email = it }
        )
        addDisposable(
            sexObservable
                .mergeWith(sexSubject)
                .onErrorReturn { Gender.unspecified }
                .subscribe { sex = it }
        )
    }
}
