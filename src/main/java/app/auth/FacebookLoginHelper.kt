/*
 * Wraps the Facebook SDK login flow. The single callbackManager links the steps: registerCallback
 * attaches a listener to it, logIn starts the read-permission login from an Activity, and the
 * Activity's result must be passed to onActivityResult so the manager can deliver it to the
 * listener.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLoginHelper {

  /**
   * Created once per helper, so registration and result delivery must go through the same
   * instance.
   */
  val callbackManager = CallbackManager.Factory.create()

  fun logIn(activity: Activity, permissions: Collection<String>) {
    LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
  }

  fun newMeRequest(accessToken: AccessToken, callback: GraphRequest.GraphJSONObjectCallback?): GraphRequest =
      GraphRequest.newMeRequest(accessToken, callback)

  /**
   * True when the Facebook SDK handled this request code.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    return callbackManager.onActivityResult(requestCode, resultCode, data)
  }

  fun registerCallback(callback: FacebookCallback<LoginResult>) {
    LoginManager.getInstance().registerCallback(callbackManager, callback)
  }
}
