/*
 * Turns a user's stored feed name into a DefaultFeed, ignoring case; a null receiver, null name or
 * unknown name gives HOT.
 */
@file:JvmName("DefaultFeedKt")

package com.evnelor.core.model.feed

import com.evnelor.core.model.UserVO

fun UserVO.MetaInfo?.parseDefaultFeed(): DefaultFeed {
    return this?.defaultFeed
        ?.let { runCatching { DefaultFeed.valueOf(it.uppercase()) }.getOrNull() }
        ?: DefaultFeed.HOT
}
