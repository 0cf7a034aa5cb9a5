/*
 * Editor record that pairs an id with finalization data read from the "finalization_data" key.
 */
package com.evnelor.android.editor.data.model

import com.google.gson.annotations.SerializedName

data class CoubEditor(
    val id: Int,
    @SerializedName("finalization_data")
    val finalizationData: FinalizationDataEditor,
)
