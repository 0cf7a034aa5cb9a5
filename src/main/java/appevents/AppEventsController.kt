/*
 * Loads event rules from app settings and starts activity tracking once those rules exist.
 * initializeAsync hands initializeSdk to the object returned by x_2.u(). initializeSdk runs
 * applyServerRules when the check on the context is false, then sets the initialized flag.
 * onActivityResumed passes the activity to ActivityObserver only after that flag is set and
 * EventRule holds at least one rule. Each method first returns early if FailureHandler reports
 * this object as crashing, and sends any Throwable to FailureHandler.handleThrowable.
 */
package appevents

import android.app.Activity
import com.facebook.internal.v_2
import com.facebook.internal.y0_2
import com.facebook.x_2
import safety.FailureHandler

object AppEventsController {
    /**
     * Passed to y0_2.d0 together with any Exception thrown while scheduling initializeSdk.
     */
    private val TAG: String = AppEventsController::class.java.canonicalName

    /**
     * Set to true even when applyServerRules returns early without rules, so onActivityResumed
     * also checks that the rule set is not empty.
     */
    private var initialized = false

    @JvmStatic
    fun initializeAsync() {
        if (FailureHandler.isObjectCrashing(AppEventsController::class.java)) {
            return
        }
        try {
            try {
                // An Exception raised here goes to y0_2.d0 and not to the failure handler; any
                // other Throwable reaches the outer catch.
                x_2.u().execute { initializeSdk() }
            } catch (e: Exception) {
                y0_2.d0(TAG, e)
            }
        } catch (e: Throwable) {
            FailureHandler.handleThrowable(e, AppEventsController::class.java)
        }
    }

    @JvmStatic
    fun initializeSdk() {
        if (FailureHandler.isObjectCrashing(AppEventsController::class.java)) {
            return
        }
        try {
            val applicationContext = x_2.l()
            // Rules are applied only when this check returns false; otherwise initialized stays
            // false and onActivityResumed never starts tracking.
            if (!com.facebook.internal.a_2.f.h(applicationContext)) {
                applyServerRules()
                initialized = true
            }
        } catch (e: Throwable) {
            FailureHandler.handleThrowable(e, AppEventsController::class.java)
        }
    }

    // Starts tracking the activity once rules have been loaded.
    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        if (FailureHandler.isObjectCrashing(AppEventsController::class.java)) {
            return
        }
        try {
            try {
                if (!initialized || EventRule.getRulesCopy().isEmpty()) {
                    return
                }
                ActivityObserver.startTracking(activity)
            } catch (e: Exception) {
                // ignore
            }
        } catch (e: Throwable) {
            FailureHandler.handleThrowable(e, AppEventsController::class.java)
        }
    }

    fun applyServerRules() {
        if (FailureHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val applicationId = x_2.m()
            val appSettings =
                v_2.n(applicationId, false) ?: return

            val rules = appSettings.h()
            if (rules == null) {
                return
            }

            EventRule.updateRules(rules)
        } catch (e: Throwable) {
            FailureHandler.handleThrowable(e, this)
        }
    }
}
