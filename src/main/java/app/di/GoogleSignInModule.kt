/*
 * Supplies sign-in objects: a Google API client set for Google sign-in with email access, the
 * sign-in API entry point, and Google, Twitter and VK auth helpers. Every method except
 * provideGoogleSignInApi makes a new object on each call. provideGoogleSignInApi returns the
 * shared Auth.GoogleSignInApi.
 */
package app.di

import android.app.Application
import app.auth.SocialAuthManager
import app.auth.GoogleAuthUtilWrapper
import app.auth.GoogleAuthUtilWrapperImpl
import app.auth.TwitterAuthManager
import app.auth.VkAuthHelper
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient

class GoogleSignInModule {

    fun provideGoogleApiClient(application: Application): GoogleApiClient {

        // The default sign-in options cover the basic profile, and requestEmail also asks for the
        // account's email address.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        return GoogleApiClient
            .Builder(application)
            .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
            .build()
    }

    fun provideSignInRepository(application: Application): GoogleAuthUtilWrapper =
        GoogleAuthUtilWrapperImpl(application)


    fun provideGoogleSignInApi(): GoogleSignInApi = Auth.GoogleSignInApi

    fun provideAuthStorage(): TwitterAuthManager =
        TwitterAuthManager()

    fun provideAuthTokenStore(): SocialAuthManager =
        VkAuthHelper()

}
