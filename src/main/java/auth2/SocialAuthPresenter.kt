/*
 * Concrete presenter that binds the shared social sign-in flow to the plain IAuthView, passing all
 * five SDK helpers straight to the base class and adding no behaviour of its own.
 */
package auth2

import app.auth.FacebookLoginHelper
import app.auth.TwitterAuthManager
import app.auth.VkAuthHelper
import com.evnelor.android.reg.mvp.view.IAuthView
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import com.google.android.gms.common.api.GoogleApiClient

class SocialAuthPresenter(
        twitterSdkWrapper: TwitterAuthManager,
        vkWrapper: VkAuthHelper,
        googleSignInApi: GoogleSignInApi,
        googleApiClient: GoogleApiClient,
        facebookSdkWrapper: FacebookLoginHelper
) : BaseSocialAuthPresenter<IAuthView>(twitterSdkWrapper, vkWrapper, googleSignInApi, googleApiClient, facebookSdkWrapper) {
}
