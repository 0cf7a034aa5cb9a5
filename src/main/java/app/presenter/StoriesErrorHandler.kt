/*
 * Turns any stories loading error into one generic on-screen message and ignores the throwable
 * itself.
 */
package app.presenter

import com.evnelor.android.App

internal object StoriesErrorHandler : (Throwable) -> Unit {
    override fun invoke(th: Throwable) {
        App.showMessage("Error occurred")
    }
}
