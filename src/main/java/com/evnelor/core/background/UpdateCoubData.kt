/*
 * Wraps a CoubSimple so that Gson serializes it under the key "coub".
 */
package com.evnelor.core.background

import com.evnelor.core.dto.editor.CoubSimple
import com.google.gson.annotations.SerializedName

data class UpdateCoubData(@SerializedName("coub") private val coub: CoubSimple)
