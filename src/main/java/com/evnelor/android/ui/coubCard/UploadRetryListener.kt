/*
 * A view click callback that logs a retry event and sets a coub back to UPLOADING.
 */
package com.evnelor.android.ui.coubCard

import android.view.View

import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO

import unnamed.Analytics

class UploadRetryListener(private val coub: CoubVO) : (view: View) -> Unit {

	override fun invoke(view: View) {
		Analytics.trackEvent("upload_retry_touched")
		val coubTask = coub.getCoubTask()
		// Without a task, only the analytics event fires and the lifecycle stays unchanged.
		if (coubTask != null) {
			coubTask.clear()
			coub.lifecycleType = CoubLifecycleType.UPLOADING
		}
	}
}
