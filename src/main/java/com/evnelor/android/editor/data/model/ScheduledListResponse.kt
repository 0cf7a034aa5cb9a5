/*
 * Response wrapper whose JSON key "coubs" fills the list of scheduled video models.
 */
package com.evnelor.android.editor.data.model

import com.evnelor.android.editor.domain.model.ScheduledVideoModel
import com.google.gson.annotations.SerializedName

data class ScheduledListResponse(
    @SerializedName("coubs")
    val list: List<ScheduledVideoModel>,
)
