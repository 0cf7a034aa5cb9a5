package com.evnelor.android.accountSettings

import app.base2.BaseViewModel
import com.evnelor.core.service.SessionManager
import event.UploadEvent
import kl.c_2
import request.RequestStateHolder
import app.request.UpdateUserInfoUseCase
import sm.n_2
import ym.g_2

class AccountSettingsViewModel(
    sessionManager: SessionManager,
    private val updateUserRegularInfoUseCase: UpdateUserInfoUseCase
) : BaseViewModel() {

    // only sessions that hold a value are passed on
    val userObservable = sessionManager.sessionObservable
        .filter { it.a() != null }
        .map { it.a()!!.user }

    val emailObservable = userObservable.map {
        it.email.orEmpty()
    }

    val sexObservable: n_2<UploadEvent> = userObservable.map {
        it.sex.orEmpty()
    }
        .map { UploadEvent.toSexState(it) }

    val emailConfirmedObservable = userObservable.map {
        it.emailConfirmed
    }

    val emailSubject = c_2.g<String>()

    val sexSubject = c_2.g<UploadEvent>()

    /**
     * Starts with false so uiState has a value before both sources have emitted.
     */
    val emailValidState = n_2.combineLatest(emailObservable, emailSubject, equalityPredicate())
        .startWith(false)

    val sexValidState = n_2.combineLatest(sexObservable, sexSubject, equalityPredicate())
        .startWith(false)

    // true as soon as any of the combined states is true
    val uiState: n_2<Boolean> = n_2.combineLatest(
        listOf(
            emailValidState,
            sexValidState
        )
    ) { list ->
        list.map { it as Boolean }.reduce { acc, value -> acc || value }
    }

    /**
     * These hold the latest value from either the server or the user and are sent by the save
     * consumer.
     */
    private var email: String = ""
    private var sex: UploadEvent = UploadEvent.unspecified

    val stateHolder: RequestStateHolder = RequestStateHolder()


    val emailConfirmSubject = c_2.g<Unit>()

    fun getCheckEmailConsumer(): g_2<Unit> {
        return g_2 {
            // Blocks until a session holding a user emits. A changed email asks for confirmation
            // before saving.
            if (email != emailObservable.blockingFirst()) {
                emailConfirmSubject.accept(Unit)
            } else {
                // An unchanged email saves with a null password.
                getSaveInfoConsumer().accept(null)
            }
        }
    }

    fun getSaveInfoConsumer(): g_2<String> {
        return g_2 { password ->
            addDisposable(
                loadWith(
                    updateUserRegularInfoUseCase.setArgument(
                        UpdateUserInfoUseCase.UpdateUserInfoParams(
                            email,
                            sex.toString(),
                            password
                        )
                    ), resultConsumer(stateHolder)
                )
            )
        }
    }

    override fun onInitialize() {
        // Merging lets the latest server or user value win. An error ends the stream with an empty
        // email instead of reaching the subscriber.
        addDisposable(
            emailObservable
                .mergeWith(emailSubject)
                .onErrorReturn { "" }
                .subscribe { email = it }
        )
        // Same as for email, with unspecified as the value used on error.
        addDisposable(
            sexObservable
                .mergeWith(sexSubject)
                .onErrorReturn { UploadEvent.unspecified }
                .subscribe { sex = it }
        )
    }
}
