/*
 * Turns a coub's mediaBlocks JSON into one video source and one audio source behind the private
 * Source interface, and exposes their title, URL, thumbnail, artist and service. Absent blocks
 * become the shared NULL_SOURCE, which answers null for each string and NA for service, so getters
 * need no null checks and hasVideoSource and hasAudioSource test identity against it. Parsed
 * blocks are BlockVO objects that prefer values from their meta object.
 */
package com.evnelor.android.model;

import android.text.TextUtils;

import com.evnelor.android.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class CoubMediaSourcesVO {

    private Source videoSource;
    private Source audioSource;

    /**
     * Text BlockVO returns when no title or artist is found.
     */
    public static final String UNKNOWN = "Unknown";

    public CoubMediaSourcesVO(CoubVO coubVO) {
        // With a null coubVO both fields stay null and every getter throws NullPointerException,
        // so callers must pass a coub.
        if (coubVO != null) {
            try {
                if (coubVO.mediaBlocks.has("external_video")) {
                    videoSource = Utils.GSON.fromJson(coubVO.mediaBlocks.get("external_video"), BlockVO.class);
                }

                if (coubVO.mediaBlocks.has("raw_video")) {
                    videoSource = Utils.GSON.fromJson(coubVO.mediaBlocks.get("raw_video"), BlockVO.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!coubVO.mediaBlocks.has("external_video")
                        && !coubVO.mediaBlocks.has("raw_video")) {
                    videoSource = null;
                }
            }

            // The kept video source is the parsed external_video block; an absent key, or a JSON
            // null that Gson turns into null, leaves NULL_SOURCE.
            videoSource = coubVO.mediaBlocks.has("external_video")
                    ? Utils.GSON.fromJson(coubVO.mediaBlocks.get("external_video"), BlockVO.class)
                    : null;
            if (videoSource == null) {
                videoSource = NULL_SOURCE;
            }

            // Audio follows the same rule with the audio_track block.
            audioSource = coubVO.mediaBlocks.has("audio_track")
                    ? Utils.GSON.fromJson(coubVO.mediaBlocks.get("audio_track"), BlockVO.class)
                    : null;
            if (audioSource == null) {
                audioSource = NULL_SOURCE;
            }
        }
    }

    public boolean hasVideoSource() {
        // Identity check: any parsed block counts as present, even one whose fields are all null.
        return videoSource != NULL_SOURCE;
    }

    public boolean hasAudioSource() {
        return audioSource != NULL_SOURCE;
    }

    /**
     * These getters delegate to the chosen source; on NULL_SOURCE they return null, and
     * getSourceServiceType returns NA.
     */
    public String getVideoThumbUrl() {
        return videoSource.thumbUrl();
    }

    public String getVideoTitle() {
        return videoSource.title();
    }

    public String getVideoUrl() {
        return videoSource.url();
    }

    public String getAudioCoverUrl() {
        return audioSource.thumbUrl();
    }

    public String getAudioTitle() {
        return audioSource.title();
    }

    public String getAudioUrl() {
        return audioSource.url();
    }

    public String getAudioArtist() {
        return audioSource.artist();
    }

    public SourceServiceType getSourceServiceType() {
        return videoSource.getSourceServiceType();
    }

    /**
     * Each display string is matched case-insensitively against a block's meta service value, so
     * "youtube" or "YOUTUBE" both give YOUTUBE.
     */
    public enum SourceServiceType {
        NA("N/A"),
        YOUTUBE("Youtube"),
        VIMEO("Vimeo"),
        FACEBOOK("Facebook"),
        VK("Vk");

        final String stringService;

        SourceServiceType(String s) {
            stringService = s;
        }

        public String getStringService() {
            return stringService;
        }
    }

    /**
     * One shared instance; the has methods rely on it being the only value used for an absent
     * block.
     */
    private static final Source NULL_SOURCE = new Source() {
        @Override
        public String title() {
            return null;
        }

        @Override
        public String url() {
            return null;
        }

        @Override
        public String thumbUrl() {
            return null;
        }

        @Override
        public String artist() {
            return null;
        }

        @Override
        public SourceServiceType getSourceServiceType() {
            return SourceServiceType.NA;
        }
    };


    private interface Source {
        String title();

        String url();

        String thumbUrl();

        String artist();

        SourceServiceType getSourceServiceType();
    }

    /**
     * Filled by Gson from one media block. title, artist and getSourceServiceType read meta
     * without a null check, so a block parsed without a meta object throws NullPointerException
     * from them.
     */
    private static class BlockVO implements Source {
        @SerializedName("meta")
        public JsonObject meta;
        @SerializedName("image")
        public String image;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("type")
        public String type;
        @SerializedName("image_retina")
        public String imageRetina;

        @Override
        public String title() {
            // Meta title wins when present and not JSON null; otherwise the block's own title, or
            // UNKNOWN when that is null or empty. Example: meta {"title":null} with title "" gives
            // "Unknown".
            return meta.has("title") && !meta.get("title").isJsonNull()
                    ? meta.get("title").getAsString()
                    : TextUtils.isEmpty(title) ? UNKNOWN : title;
        }

        @Override
        public String artist() {
            // Unlike title there is no field fallback: no usable meta artist gives UNKNOWN.
            return meta.has("artist") && !meta.get("artist").isJsonNull()
                    ? meta.get("artist").getAsString()
                    : UNKNOWN;
        }

        @Override
        public SourceServiceType getSourceServiceType() {
            if (meta.has("service") && !meta.get("service").isJsonNull()) {
                String service = meta.get("service").getAsString();
                // Example: meta service "vimeo" gives VIMEO; an unlisted name or a missing key
                // gives NA.
                for (SourceServiceType i : SourceServiceType.values()) {
                    if (i.getStringService().equalsIgnoreCase(service))
                        return i;
                }
            }
            return SourceServiceType.NA;
        }

        @Override
        public String url() {
            return url;
        }

        @Override
        public String thumbUrl() {
            // The thumbnail is the retina image URL.
            return imageRetina;
        }
    }


    /**
     * Source over a song description: url is the itunes_url value, thumbnail is the cover, and
     * service is always NA.
     */
    public static class SecondaryMediaBlockAudioVO implements Source {
        @SerializedName("title") public String title;
        @SerializedName("itunes_url") public String iTunesUrl;
        @SerializedName("artist") public String artist;
        @SerializedName("cover") public String cover;
        @SerializedName("detected_by") public String detectedBy;

        @Override
        public String title() {
            return title;
        }

        @Override
        public String url() {
            return iTunesUrl;
        }

        @Override
        public String thumbUrl() {
            return cover;
        }

        @Override
        public String artist() {
            return artist;
        }

        @Override
        public SourceServiceType getSourceServiceType() {
            return SourceServiceType.NA;
        }
    }

    /**
     * Source over a video description: thumbnail is the retina thumbnail URL, artist is an empty
     * string rather than null or UNKNOWN, and service is always NA.
     */
    public static class SecondaryBlockVideoVO implements Source {
        @SerializedName("url") public String url;
        @SerializedName("thumbnail_url") public String thumbnailUrl;
        @SerializedName("title") public String title;
        @SerializedName("thumbnail_retina_url") public String thumbnailRetinaUrl;

        @Override
        public String title() {
            return title;
        }

        @Override
        public String url() {
            return url;
        }

        @Override
        public String thumbUrl() {
            return thumbnailRetinaUrl;
        }

        @Override
        public String artist() {
            return "";
        }

        @Override
        public SourceServiceType getSourceServiceType() {
            return SourceServiceType.NA;
        }
    }
}
