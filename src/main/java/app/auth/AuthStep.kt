package app.auth

import app.auth.errors.RegPreferences

/**
 * The steps of the sign-in flow that OnBoardActivity hosts; AuthState maps each to its screen.
 * END completes the flow, ADD_AUTH links a provider to the signed-in channel (account settings).
 */
enum class AuthStep {
    LOGIN_CHOICE,
    EMAIL_LOGIN,
    EMAIL_RECOVER,
    EMAIL_RECOVER_STATUS,
    ADD_AUTH,
    END;

    companion object {
        /**
         * Forgets what earlier steps stored (the registration preferences).
         */
        @JvmStatic
        fun clear() {
            RegPreferences.clearRegistration()
        }
    }
}
