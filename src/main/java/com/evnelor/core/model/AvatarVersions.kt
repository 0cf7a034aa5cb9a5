/*
 * Picks an avatar image URL from a server template and the list of version names it offers.
 * getUrl(width, height) reads SessionManager's connection flag and halves the requested size on
 * slow links. It then builds a set of the known versions sorted by area and takes the smallest one
 * that covers the size, falling back to the largest. The chosen version name replaces the
 * placeholder in the template; when no known version exists, the template is returned as is.
 */
package com.evnelor.core.model

import com.evnelor.core.service.SessionManager
import com.google.gson.annotations.SerializedName
import logging.Logger
import java.util.SortedSet
import java.util.TreeSet
import java.util.concurrent.TimeUnit

/**
 * Represents model of avatar sizes from api
 */
class AvatarVersions(
        @SerializedName("template") val template: String = "",
        @SerializedName("versions") private val versions: Array<String> = arrayOf()
) {

    /**
     * Each constant pairs the server's version name with its pixel size; from maps a name back to
     * its constant and throws IllegalArgumentException for any name not listed.
     */
    enum class VersionsEnum(val versionName: String, val width: Int, val height: Int) {
        p32x32("tiny", 32, 32),
        p38x38("small", 38, 38),
        p48x48("medium", 48 , 48),
        p64x64("tiny_2x", 64, 64),
        p70x70("ios_small", 70, 70),
        p76x76("small_2x", 76, 76),
        p96x96("medium_2x", 96, 96),
        p110x110("profile_pic_new", 110, 110),
        p140x140("ios_large", 140, 140),
        p160x160("profile_pic", 160, 160),
        p220x220("profile_pic_new_2x", 220, 220),
        p320x320("profile_pic_2x", 320, 320);

        companion object {
            fun from(name: String) = when (name) {
                "tiny" -> p32x32
                "small" -> p38x38
                "medium" -> p48x48
                "tiny_2x" -> p64x64
                "small_2x" -> p76x76
                "medium_2x" -> p96x96
                "ios_small" -> p70x70
                "profile_pic_new" -> p110x110
                "ios_large" -> p140x140
                "profile_pic_new_2x" -> p220x220
                "profile_pic" -> p160x160
                "profile_pic_2x" -> p320x320
                else -> throw IllegalArgumentException()
            }
        }
    }

    fun getUrl(width: Int, height: Int): String {
        if (SessionManager.isFastConnection) {
            return getFullSizeUrl(width, height)
        } else {
            return getHalfSizeUrl(width, height)
        }
    }

    /**
     * Ordered by VERSIONS_ENUM_COMPARATOR, so iteration runs from smallest to largest area;
     * unrecognised names are dropped and repeated names collapse to one entry.
     */
    private fun createAllVersionsSet(): SortedSet<VersionsEnum> {
        val set = TreeSet<VersionsEnum>(VERSIONS_ENUM_COMPARATOR)
        versions.forEach {
            try {
                val versionsEnum = VersionsEnum.from(it)
                set.add(versionsEnum)
            } catch (e: IllegalArgumentException) {
                // unknown version names are skipped
            }
        }
        return set;
    }

    private fun getFullSizeUrl(width: Int, height: Int): String {

        var start = System.nanoTime()
        val set = createAllVersionsSet()
        var diff = System.nanoTime() - start
        Logger.log("create all versions took " + diff + " nanos " + "(" + TimeUnit.NANOSECONDS.toMillis(diff) + " millis)")

        var bestVersion: VersionsEnum? = null
        if (set.isNotEmpty()) {
            // The first version at least as wide and as tall as requested wins; for example, a
            // 100x100 request skips 96x96 and takes 110x110 if offered.
            for (v in set) {
                if (v.width >= width && v.height >= height) {
                    bestVersion = v;
                    break;
                }
            }

            // No version is large enough, so use the largest available.
            if (bestVersion == null) {
                bestVersion = set.last()
            }
        }

        return getUrl(bestVersion);
    }

    /**
     * Slow connections request half the size; for example, 100x100 becomes 50x50, which selects
     * 64x64 when that version is offered.
     */
    private fun getHalfSizeUrl(width: Int, height: Int) = getFullSizeUrl(width / 2, height / 2)

    fun getUrl(versionsEnum: VersionsEnum?): String {
        // A null version means no known version was found, so the template is returned without
        // substitution.
        if (versionsEnum == null) return template

        val start = System.nanoTime()
        val ret = template.replace(VERSION_PLACEHOLDER, versionsEnum.versionName);
        val diff = System.nanoTime() - start
        Logger.log("get url took " + diff + " nanos " + "(" + TimeUnit.NANOSECONDS.toMillis(diff) + " millis)")
        return ret
    }
}
