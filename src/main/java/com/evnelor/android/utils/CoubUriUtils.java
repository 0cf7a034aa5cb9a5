/*
 * Builds media URLs by choosing one version from the supported list and substituting it into a
 * server-provided template through CoubStringUtils.substitute. It also builds profile links for
 * external services by joining a base address with the user id. Every method is static and keeps
 * no state.
 */
package com.evnelor.android.utils;

import com.evnelor.android.model.CoubContent;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.FileVersions;

import java.util.List;

public class CoubUriUtils {

    /**
     * Literal tokens that appear inside the templates and are replaced by the chosen version
     * names.
     */
    private static final String QUALITY_PLACEHOLDER = "%{version}";
    private static final String VIDEO_TYPE_PLACEHOLDER = "%{type}";

    /**
     * The type and quality are picked separately, and the quality falls back to the first
     * supported one. A URL is returned only if the preferred type itself is supported. Otherwise,
     * or when versions are missing, the result is null.
     */
    public static String getVideoUrl(CoubVO.VideoVersions videoVersions, CoubContent.VideoQuality preferredVideoQuality, CoubContent.VideoType preferredVideoType) {
        String result = null;
        if (videoVersions != null && videoVersions.web != null) {
            String pickedVideoType = pickContentVersion(videoVersions.web.types, preferredVideoType.toString());
            String pickedVideoQuality = pickContentVersion(videoVersions.web.versions, preferredVideoQuality.toString());
            if (pickedVideoType.equals(preferredVideoType.toString())) {
                result = CoubStringUtils.substitute(videoVersions.web.template
                        , new CoubStringUtils.SubstEntry(VIDEO_TYPE_PLACEHOLDER, pickedVideoType)
                        , new CoubStringUtils.SubstEntry(QUALITY_PLACEHOLDER, pickedVideoQuality));
            }
        }
        return result;
    }

    /**
     * Audio and first frame never fail on quality: if the preferred one is absent, the first
     * listed version is used.
     */
    public static String getAudioUrl(FileVersions audioVersions, CoubContent.Audio preferredQuality) {
        String result = null;
        if (audioVersions != null && audioVersions.versions != null) {
            String pickedAudioType = pickContentVersion(audioVersions.versions, preferredQuality.toString());
            result = CoubStringUtils.substitute(audioVersions.template
                    , new CoubStringUtils.SubstEntry(QUALITY_PLACEHOLDER, pickedAudioType));
        }
        return result;
    }

    public static String getFirstFrameUrl(FileVersions firstFrameVersions, CoubContent.FirstFrameQuality preferredQuality) {
        String result = null;
        if (firstFrameVersions != null && firstFrameVersions.versions != null) {
            String pickedFirstFrameType = pickContentVersion(firstFrameVersions.versions, preferredQuality.toString());
            result = CoubStringUtils.substitute(firstFrameVersions.template
                    , new CoubStringUtils.SubstEntry(QUALITY_PLACEHOLDER, pickedFirstFrameType));
        }
        return result;
    }

    public static String getMicroPreviewUrl(FileVersions microPreviewVersions) {
        String result = null;
        if (microPreviewVersions != null && microPreviewVersions.versions != null) {
            // The versions list must be non-null but is otherwise ignored, because micro_2x is
            // always substituted.
            String pickedMicroPreviewType = CoubContent.MicroPreviewQuality.micro_2x.toString();
            result = CoubStringUtils.substitute(microPreviewVersions.template
                    , new CoubStringUtils.SubstEntry(QUALITY_PLACEHOLDER, pickedMicroPreviewType));
        }
        return result;
    }

    /**
     * Returns the preferred value if the list contains it, otherwise the first entry, and null for
     * an empty list. Example: ["low","high"] with "med" gives "low".
     */
    private static String pickContentVersion(List<String> supportedVersions, String preferredValue) {
        String result = null;
        if (!supportedVersions.isEmpty()) {
            for (String version : supportedVersions) {
                if (version.equals(preferredValue)) {
                    result = version;
                    break;
                }
            }

            if (result == null) {
                result = supportedVersions.get(0);
            }
        }

        return result;
    }

    /**
     * The id is concatenated without encoding. One builder uses it as a subdomain rather than a
     * path segment.
     */
    public static String facebookUser(String userId) {
        return "https://www.facebook.com/profile.php?id=" + userId;
    }

    public static String vimeoUser(String userId) {
        return "http://vimeo.com/" + userId;
    }

    public static String tumblrUser(String userId) {
        return "http://" + userId + ".tumblr.com";
    }

    public static String twitterUser(String userId) {
        return "http://twitter.com/" + userId;
    }

    public static String youtubeUser(String userId) {
        return "http://youtube.com/user/" + userId;
    }

    public static String vkUser(String userId) {
        return "http://vk.com/" + userId;
    }

    public static String googleUser(String userId) {
        return "https://plus.google.com/" + userId;
    }
    
}
