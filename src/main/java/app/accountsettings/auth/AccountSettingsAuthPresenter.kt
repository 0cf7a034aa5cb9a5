/*
 * Binds the shared social sign-in presenter to the account settings view type. It passes the
 * Twitter, VK, Google and Facebook helpers on to the base class.
 */
package app.accountsettings.auth

import app.auth.FacebookLoginHelper
import app.auth.TwitterAuthManager
import app.auth.VkAuthHelper
import auth2.BaseSocialAuthPresenter
import com.evnelor.android.accountSettings.auth.AccountSettingsAuthView
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import com.google.android.gms.common.api.GoogleApiClient

/**
 * Adds no behaviour of its own: all five constructor arguments are forwarded unchanged and in the
 * same order, so the sign-in logic lives in BaseSocialAuthPresenter.
 */
class AccountSettingsAuthPresenter(
    twitterSdkWrapper: TwitterAuthManager,
    vkWrapper: VkAuthHelper,
    googleSignInApi: GoogleSignInApi,
    googleApiClient: GoogleApiClient,
    facebookSdkWrapper: FacebookLoginHelper
) : BaseSocialAuthPresenter<AccountSettingsAuthView>(
    twitterSdkWrapper,
    vkWrapper,
    googleSignInApi,
    googleApiClient,
    facebookSdkWrapper
)
