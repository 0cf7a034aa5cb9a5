package app.auth.errors

import app.auth.AuthState

/**
 * Contract for an object that exposes one settable sign-in state (the host of the sign-in steps).
 */
interface ComponentHolder {

    var component: AuthState?
}
