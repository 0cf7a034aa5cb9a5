/*
 * Immutable value describing one promotional popup or banner, with an image, action text, an
 * optional action URL and a start and end Date. Equality, hashing and toString all cover the same
 * seven fields, so two instances with identical values are interchangeable as keys in sets and
 * maps.
 */
package com.evnelor.core.entities

import java.util.Date

class MobileBanner(
    val id: Int,
    val kind: Kind,
    val actionText: String,
    val actionUrl: String?,
    val startDate: Date,
    val endDate: Date,
    val imageUrl: String,
) {

    /**
     * Distinguishes the two banner forms, and kind takes part in equality and hashing.
     */
    enum class Kind {
        Popup, Banner
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileBanner) return false

        if (id != other.id) return false
        if (kind != other.kind) return false
        if (actionText != other.actionText) return false
        if (actionUrl != other.actionUrl) return false
        // Dates compare by their millisecond value through Date.equals.
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (imageUrl != other.imageUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + actionText.hashCode()
        // A null actionUrl contributes 0, which matches equals, where two null URLs are equal.
        result = 31 * result + (actionUrl?.hashCode() ?: 0)
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + imageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "MobileBanner(id=$id, kind=$kind, actionText=$actionText, actionUrl=$actionUrl, startDate=$startDate, endDate=$endDate, imageUrl=$imageUrl)"
    }
}
