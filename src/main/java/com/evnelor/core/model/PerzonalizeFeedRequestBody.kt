/*
 * Parcelable event body with item, session and recommendation ids, a Long timestamp and an integer
 * event value.
 */
package com.evnelor.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PerzonalizeFeedRequestBody(
        val itemId: String,
        val eventType: String,
        val timestamp: Long,
        val sessionId: String,
        val recommendationId: String,
        val eventValue: Int
) : Parcelable
