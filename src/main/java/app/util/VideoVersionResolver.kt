package app.util

import com.evnelor.core.model.CoubContent
import com.evnelor.core.model.FileVersions
import com.evnelor.core.model.VideoVersions

/**
 * Resolves content URLs from [FileVersions] and [VideoVersions] templates.
 */
object VideoVersionResolver {

    /** Resolve audio URL from template: replace %{version} and return first version if not found */
    @JvmStatic
    fun resolveAudioUrl(
        versions: FileVersions?,
        preferredQuality: CoubContent.Audio,
    ): String {
        // A null container or a null version list gives an empty URL, not a template with its
        // token left unfilled.
        if (versions?.versions == null) return ""
        val version = pickVersion(versions.versions, preferredQuality.toString())
        return FormatUtils.replaceTokens(
            versions.template,
            SubstEntry("%{version}", version),
        )
    }

    /** Resolve first frame URL from template */
    @JvmStatic
    fun resolveFirstFrameUrl(
        versions: FileVersions?,
        preferredQuality: CoubContent.FirstFrameQuality,
    ): String {
        if (versions?.versions == null) return ""
        val version = pickVersion(versions.versions, preferredQuality.toString())
        return versions.template.replace("%{version}", version)
    }

    /** Resolve micro preview URL from template */
    @JvmStatic
    fun resolveMicroPreviewUrl(versions: FileVersions?): String {
        if (versions?.versions == null) return ""
        // Always uses micro_2x; this method takes no quality preference.
        val version = CoubContent.MicroPreviewQuality.micro_2x.toString()
        return FormatUtils.replaceTokens(
            versions.template,
            SubstEntry("%{version}", version),
        )
    }

    /** Resolve web video URL from VideoVersions template: needs %{type} and %{version} */
    @JvmStatic
    fun resolveWebVideoUrl(
        videoVersions: VideoVersions?,
        preferredQuality: CoubContent.VideoQuality,
        type: CoubContent.VideoType,
    ): String {
        if (videoVersions?.web == null) return ""
        val resolvedType = pickVersion(videoVersions.web?.types, type.toString())
        val version = pickVersion(videoVersions.web?.versions, preferredQuality.toString())
        // When the requested type is missing, pickVersion falls back to the first listed type.
        // That fallback is rejected here, so a URL for a different type is never returned.
        if (resolvedType != type.toString()) return ""
        return FormatUtils.replaceTokens(
            videoVersions.web?.template,
            SubstEntry("%{type}", resolvedType),
            SubstEntry("%{version}", version),
        )
    }

    /**
     * Pick specific version from list. Returns preferred if exists, else first version in list.
     */
    fun pickVersion(list: List<String>?, preferred: String): String {
        // Null and empty lists both give an empty string. Otherwise the preferred entry wins, and
        // the first entry is the fallback: ["low","high"] with "med" gives "low".
        if (list == null) return ""
        if (list.isEmpty()) return ""
        return list.find { it == preferred } ?: list[0]
    }
}
