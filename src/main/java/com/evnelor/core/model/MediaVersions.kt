/*
 * Holds two MediaFile entries that Gson reads from the JSON keys high and med.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

class MediaVersions(@SerializedName("high") val high: MediaFile,
                    @SerializedName("med") val med: MediaFile)
