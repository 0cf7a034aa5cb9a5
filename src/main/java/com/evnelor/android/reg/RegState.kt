/*
 * Holds one immutable snapshot of a registration flow, built only through the nested Builder. To
 * change a value, call toBuilder, adjust it and build a new RegState; earlier snapshots stay as
 * they were.
 */
package com.evnelor.android.reg

import com.evnelor.core.model.AuthenticationVO
import com.evnelor.core.model.SessionVO

/**
 * The state of a registration flow: where it started, the session and sign-in data it has
 * gathered, and how it ends.
 */
class RegState private constructor(builder: Builder) {
    val event: RegEvent = builder.event
    val sessionId: String? = builder.sessionId
    val skippable: Boolean = builder.skippable
    val forResult: Boolean = builder.forResult
    val session: SessionVO? = builder.session
    val authData: AuthenticationVO? = builder.authData

    /**
     * Copies all six values, so rebuilding without changes gives a state equal field by field. The
     * event cannot change here because the Builder takes it only in its constructor.
     */
    fun toBuilder(): Builder = Builder(event)
        .setSessionId(sessionId)
        .setSkippable(skippable)
        .setForResult(forResult)
        .setSession(session)
        .setAuthData(authData)

    class Builder(val event: RegEvent) {
        var sessionId: String? = null
            private set
        // Unless the caller sets them, a new flow is skippable and not for a result.
        var skippable: Boolean = true
            private set
        var forResult: Boolean = false
            private set
        var session: SessionVO? = null
            private set
        var authData: AuthenticationVO? = null
            private set

        fun setSessionId(sessionId: String?) = apply { this.sessionId = sessionId }

        fun setSkippable(skippable: Boolean) = apply { this.skippable = skippable }

        fun setForResult(forResult: Boolean) = apply { this.forResult = forResult }

        fun setSession(session: SessionVO?) = apply { this.session = session }

        fun setAuthData(authData: AuthenticationVO?) = apply { this.authData = authData }

        fun build() = RegState(this)
    }

    companion object {
        /**
         * Lets Java callers write RegState.newBuilder(event) without going through Companion.
         */
        @JvmStatic
        fun newBuilder(event: RegEvent) = Builder(event)
    }
}
