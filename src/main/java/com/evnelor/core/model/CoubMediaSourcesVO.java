/*
 * Builds a flattened, null-free view of a CoubVO's media blocks. The constructor parses the video
 * block (external_video is preferred over raw_video) and the audio_track block into BlockVO
 * objects with the shared Gson instance. It then copies their thumbnail, title, URL and artist
 * into string fields. Every missing block or null value becomes an empty string, and a missing
 * service type becomes NA. Because an empty string can also come from a present block,
 * hasVideoSource and hasAudioSource are the way to tell whether a block existed at all.
 */
package com.evnelor.core.model;

import com.google.gson.JsonObject;

import unnamed.CoubUtils;
import unnamed.tz1;

public final class CoubMediaSourcesVO {
    /**
     * This field is not final. The static initializer sets it to "Unknown", and
     * Companion.getUNKNOWN returns its current value.
     */
    public static String UNKNOWN;
    public static final Companion Companion;

    public final BlockVO videoSource;
    public final BlockVO audioSource;
    public final String videoThumbUrl;
    public final String videoTitle;
    public final String videoUrl;
    public final String audioCoverUrl;
    public final String audioTitle;
    public final String audioUrl;
    public final String audioArtist;
    public final SourceServiceType sourceServiceType;

    static {
        UNKNOWN = "Unknown";
        Companion = new Companion(null);

        UNKNOWN = "Unknown";
    }

    public CoubMediaSourcesVO(CoubVO coubVO) {
        JsonObject mediaBlocks;

        // coubVO must be non-null. If it has no media blocks, both sources stay null and every
        // derived field takes its default.
        if ((mediaBlocks = coubVO.getMediaBlocks()) != null) {
            // an external video takes precedence over a raw upload
            this.videoSource = mediaBlocks.has("external_video") ? CoubUtils.gson.fromJson(mediaBlocks.get("external_video"), BlockVO.class) : (mediaBlocks.has("raw_video") ? CoubUtils.gson.fromJson(mediaBlocks.get("raw_video"), BlockVO.class) : null);
            // Audio comes only from the audio_track key; there is no fallback key.
            this.audioSource = mediaBlocks.has("audio_track") ? CoubUtils.gson.fromJson(mediaBlocks.get("audio_track"), BlockVO.class) : null;
        } else {
            this.videoSource = null;
            this.audioSource = null;
        }
        BlockVO blockVO = this.videoSource;
        // Each string field below falls back to an empty string when its block is absent or the
        // accessor returns null. For example, an external_video block without a title leaves
        // videoTitle as an empty string.
        String string = blockVO != null ? blockVO.thumbUrl() : null;
        this.videoThumbUrl = string != null ? string : "";
        BlockVO blockVO2 = this.videoSource;
        string = blockVO2 != null ? blockVO2.title() : null;
        this.videoTitle = string != null ? string : "";

        BlockVO blockVO3 = this.videoSource;
        string = blockVO3 != null ? blockVO3.url() : null;
        this.videoUrl = string != null ? string : "";
        BlockVO blockVO4 = this.audioSource;
        string = blockVO4 != null ? blockVO4.thumbUrl() : null;
        this.audioCoverUrl = string != null ? string : "";
        BlockVO blockVO5 = this.audioSource;
        string = blockVO5 != null ? blockVO5.title() : null;
        this.audioTitle = string != null ? string : "";
        BlockVO blockVO6 = this.audioSource;
        string = blockVO6 != null ? blockVO6.url() : null;
        this.audioUrl = string != null ? string : "";
        BlockVO blockVO7 = this.audioSource;
        string = blockVO7 != null ? blockVO7.artist() : null;
        this.audioArtist = string != null ? string : "";
        blockVO = this.videoSource;
        // The service type is taken from the video block only, so a coub with audio but no video
        // reports NA.
        SourceServiceType sourceServiceType = blockVO != null ? blockVO.getSourceServiceType() : null;
        this.sourceServiceType = sourceServiceType != null ? sourceServiceType : SourceServiceType.NA;
    }

    public final SourceServiceType getSourceServiceType() {
        return this.sourceServiceType;
    }

    public final String getVideoThumbUrl() {
        return this.videoThumbUrl;
    }

    public final String getVideoTitle() {
        return this.videoTitle;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final String getAudioCoverUrl() {
        return this.audioCoverUrl;
    }

    public final String getAudioTitle() {
        return this.audioTitle;
    }

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    public final String getAudioArtist() {
        return this.audioArtist;
    }

    /**
     * This reports whether an audio block was parsed, not whether audioUrl is non-empty.
     */
    public final boolean hasAudioSource() {
        return this.audioSource != null;
    }

    public final boolean hasVideoSource() {
        return this.videoSource != null;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(tz1 marker) {
            this();
        }

        public final String getUNKNOWN() {
            return UNKNOWN;
        }
    }
}
