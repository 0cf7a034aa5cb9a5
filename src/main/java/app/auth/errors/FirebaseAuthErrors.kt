/*
 * Tells whether a throwable is a Firebase web auth error with the canceled-web-context code; any
 * other type gives false.
 */
package app.auth.errors

import com.google.firebase.auth.FirebaseAuthWebException

fun Throwable.isWebContextCanceled(): Boolean {
    return (this as? FirebaseAuthWebException)?.errorCode == "ERROR_WEB_CONTEXT_CANCELED"
}
