/*
 * Declares a channel-settings presenter with no behaviour of its own. It forwards the social
 * sign-in helpers, the Google sign-in API and the Google API client to BaseSocialAuthPresenter,
 * typed to IChannelSettingsView.
 */
package app.presenter

import app.auth.FacebookLoginHelper
import app.auth.TwitterAuthManager
import app.auth.VkAuthHelper
import auth2.BaseSocialAuthPresenter
import com.evnelor.android.mvp.view.IChannelSettingsView
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import com.google.android.gms.common.api.GoogleApiClient

class ChannelSettingsPresenter(
    twitterSdkWrapper: TwitterAuthManager,
    vkWrapper: VkAuthHelper,
    googleSignInApi: GoogleSignInApi,
    googleApiClient: GoogleApiClient,
    facebookSdkWrapper: FacebookLoginHelper
) : BaseSocialAuthPresenter<IChannelSettingsView>(
    twitterSdkWrapper,
    vkWrapper,
    googleSignInApi,
    googleApiClient,
    facebookSdkWrapper
)
