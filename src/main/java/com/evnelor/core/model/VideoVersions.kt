package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Groups three optional format sets from JSON; web is a mutable field exposed directly to Java,
 * the others are read-only.
 */
class VideoVersions(@SerializedName("web")
                    @JvmField
                    var web: FileVersions? = null,
                    @SerializedName("html5")
                    val html5: Html5Versions? = null,
                    @SerializedName("integrations")
                    val integrations: Integrations? = null)
