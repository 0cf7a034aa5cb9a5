package app.auth

import com.evnelor.core.model.SessionVO

/**
 * One state of the sign-in flow: its step, the state it was reached from (for BACK), the session
 * and provider once signed in, and for EMAIL_RECOVER_STATUS whether the recovery email went out.
 * The host (ComponentHolder) swaps states and shows the screen of each state's step.
 */
class AuthState private constructor(builder: Builder) {
    val step: AuthStep = builder.step
    val previous: AuthState? = builder.previous
    val session: SessionVO? = builder.session
    val provider: String? = builder.provider
    val email: String? = builder.email
    val isRecovering: Boolean = builder.isRecovering

    val isCompleted: Boolean
        get() = step == AuthStep.END

    class Builder internal constructor(internal var step: AuthStep) {
        internal var previous: AuthState? = null
        internal var session: SessionVO? = null
        internal var provider: String? = null
        internal var email: String? = null
        internal var isRecovering: Boolean = false

        fun step(step: AuthStep) = apply { this.step = step }

        fun previous(previous: AuthState?) = apply { this.previous = previous }

        fun session(session: SessionVO?) = apply { this.session = session }

        fun provider(provider: String?) = apply { this.provider = provider }

        fun email(email: String?) = apply { this.email = email }

        fun recovering(isRecovering: Boolean) = apply { this.isRecovering = isRecovering }

        fun build() = AuthState(this)
    }

    companion object {
        @JvmStatic
        fun builder(step: AuthStep) = Builder(step)

        /**
         * A builder holding everything of state; no state starts at LOGIN_CHOICE.
         */
        @JvmStatic
        fun builder(state: AuthState?): Builder {
            if (state == null) {
                return Builder(AuthStep.LOGIN_CHOICE)
            }
            return Builder(state.step)
                .previous(state.previous)
                .session(state.session)
                .provider(state.provider)
                .email(state.email)
                .recovering(state.isRecovering)
        }
    }
}
