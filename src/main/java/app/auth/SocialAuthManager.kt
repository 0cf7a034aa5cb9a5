package app.auth

/**
 * A sign-in provider's SDK session that can be ended; AuthFragment signs the provider out after
 * its authentication is removed from the channel.
 */
interface SocialAuthManager {
    fun logOut()
}
