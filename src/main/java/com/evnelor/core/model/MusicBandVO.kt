/*
 * Parcelable pair of band id and title that can be passed between Android components.
 */
package com.evnelor.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicBandVO(
        val id: String,
        val title: String
) : Parcelable
