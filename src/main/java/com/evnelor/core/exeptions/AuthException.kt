/*
 * Sealed exception hierarchy, so authentication failures can be matched exhaustively as either
 * email or captcha errors.
 */
package com.evnelor.core.exeptions

sealed class AuthException(message : String) : RuntimeException(message) {

    class EmailAuthException(message : String) : AuthException(message)

    class CaptchaAuthException(message : String) : AuthException(message)
}
