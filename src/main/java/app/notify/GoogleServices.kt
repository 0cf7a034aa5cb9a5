package app.notify

import com.evnelor.android.App
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Whether Google Play services can be used on this device (Google sign-in needs them).
 */
object GoogleServices {
    @JvmStatic
    fun isAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.appContext) == ConnectionResult.SUCCESS
}
