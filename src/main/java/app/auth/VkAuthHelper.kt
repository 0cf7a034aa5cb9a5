/*
 * Thin wrapper over the VK SDK. initialize must run with a Context before login. logIn starts
 * authorization with the given scopes, and the result reaches the caller's VKAuthCallback only
 * when the Activity forwards onActivityResult.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope

class VkAuthHelper : SocialAuthManager {
  override fun logOut() {
    VK.logout()
  }

  fun initialize(ctx: Context) {
    VK.initialize(ctx)
  }

  fun logIn(activity: Activity, vararg scope: VKScope) {
    // The vararg scopes are turned into a list, which is empty when none are passed.
    VK.login(activity, scope.toList())
  }

  fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      intent: Intent?,
      vkCallback: VKAuthCallback
  ): Boolean {
    // Returns the Boolean from VK.onActivityResult unchanged.
    return VK.onActivityResult(requestCode, resultCode, intent, vkCallback)
  }
}
