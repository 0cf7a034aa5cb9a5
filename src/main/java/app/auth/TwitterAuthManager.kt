/*
 * Signs a user in to Firebase with the Twitter OAuth provider and reports the outcome through the
 * two lambdas. If Firebase still holds a pending sign-in, that task is resumed. Otherwise a new
 * provider sign-in activity starts. Both paths share one success listener and one failure
 * listener. The success listener maps the Firebase user and the OAuth credential into a
 * TwitterAuthResult.
 */
package app.auth

import android.app.Activity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import app.resources2.AuthProvider

class TwitterAuthManager() {
  fun signIn(
      activity: Activity,
      onSuccess: (TwitterAuthResult) -> Unit,
      onFailure: (Exception) -> Unit
  ) {
    val auth = FirebaseAuth.getInstance()
    // Non-null only while an earlier provider sign-in is still in progress, for example after the
    // activity was recreated.
    val pendingResultTask = auth.pendingAuthResult
    val successListener = OnSuccessListener<AuthResult> { authResult ->
      val firebaseUser = authResult.user!!
      val authCredential = authResult.credential as OAuthCredential
      val facebookImageUrl =
          authResult.user?.photoUrl
      // The token and secret come from the OAuth credential, and the other fields come from the
      // Firebase user.
      onSuccess(
          TwitterAuthResult(
              uid = firebaseUser.uid,
              token = authCredential.accessToken,
              secret = authCredential.secret,

              email =  firebaseUser.email,
              phoneNumber = firebaseUser.phoneNumber,

              name = firebaseUser.displayName,
              photoUrl = firebaseUser.photoUrl?.path
          )
      )
    }
    // Passes the Exception from Firebase to the caller unchanged.
    val failureListener = OnFailureListener { e -> onFailure(e) }
    if (pendingResultTask != null) {
      // A sign-in is already pending; finish it.
      pendingResultTask
          .addOnSuccessListener(successListener)
          .addOnFailureListener(failureListener)
    } else {
      // twitter.com is the Firebase provider ID for Twitter.
      val provider = OAuthProvider.newBuilder("twitter.com")
      auth
          .startActivityForSignInWithProvider(activity, provider.build())
          .addOnSuccessListener(successListener)
          .addOnFailureListener(failureListener)
    }
  }

  /**
   * Every field is nullable, so callers must handle missing email, phone number, name or photo.
   */
  data class TwitterAuthResult(
      val uid: String?,
      val token: String?,
      val secret: String?,

      val email: String?,
      val phoneNumber: String?,

      val name: String?,
      val photoUrl: String?
  ) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString.
     */
    val provider: AuthProvider = AuthProvider.twitter
  }
}
