/*
 * Shared constants for AvatarVersions: the template placeholder, and a comparator that orders
 * versions by ascending area, e.g. 32x32 (1024) before 38x38 (1444).
 */
@file:JvmName("AvatarVersionsKt")

package com.evnelor.core.model

import java.util.Comparator

internal const val VERSION_PLACEHOLDER = "%{version}"

/**
 * Compares versions by their area (width * height)
 */
internal val VERSIONS_ENUM_COMPARATOR = Comparator<AvatarVersions.VersionsEnum> { v1, v2 ->
    val val1 = v1.width * v1.height
    val val2 = v2.width * v2.height
    when {
        val1 > val2 -> 1;
        val1 < val2 -> -1;
        else -> 0
    }
}
