/*
 * Holds arrays of error strings for the homepage, youtube, tumblr and vimeo fields. It overrides
 * equals and hashCode because a data class would compare array properties by reference.
 */
package com.evnelor.core.dto

data class ChannelUpdateInfoError(
    val homepage: Array<String>?,
    val youtube: Array<String>?,
    val tumblr: Array<String>?,
    val vimeo: Array<String>?
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChannelUpdateInfoError

        // contentEquals on nullable arrays treats two nulls as equal, and a null against a
        // non-null array as unequal.
        if (!homepage.contentEquals(other.homepage)) return false
        if (!youtube.contentEquals(other.youtube)) return false
        if (!tumblr.contentEquals(other.tumblr)) return false
        if (!vimeo.contentEquals(other.vimeo)) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes as 0, which matches the null handling in equals; for example, all
        // four null gives 0.
        var result = homepage?.contentHashCode() ?: 0
        result = 31 * result + (youtube?.contentHashCode() ?: 0)
        result = 31 * result + (tumblr?.contentHashCode() ?: 0)
        result = 31 * result + (vimeo?.contentHashCode() ?: 0)
        return result
    }
}
