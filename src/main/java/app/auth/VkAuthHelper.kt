package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.resources.g_2
import vl.b_2
import vl.f_2

class VkAuthHelper : VkAuthApi {
  override fun logOut() {
    g_2.t()
  }

  fun initialize(ctx: Context) {
    g_2.q(ctx)
  }

  /**
   * The vararg is passed on as a List; no scopes gives an empty list.
   */
  fun logIn(activity: Activity, vararg scope: f_2) {
    g_2.s(activity, scope.toList())
  }

  fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      intent: Intent?,
      vkCallback: b_2
  ): Boolean {
    // Returns the Boolean from g_2.v unchanged.
    return g_2.v(requestCode, resultCode, intent, vkCallback)
  }
}
