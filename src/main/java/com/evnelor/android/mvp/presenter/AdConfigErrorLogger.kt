/*
 * Singleton (Throwable) -> Unit callback that logs ad-config failures under the CoubAds tag.
 */
package com.evnelor.android.mvp.presenter

import android.util.Log

internal object AdConfigErrorLogger : (Throwable) -> Unit {
    private fun logError(it: Throwable) {
        // A null message is printed as the text null.
        Log.e("CoubAds", "error gettin' ad config ${it.message}")
    }

    override fun invoke(it: Throwable) = logError(it)
}
