/*
 * Immutable holder that Gson fills by the serialized names "audio" and "video". Each one is a
 * MediaVersions, and the getters return the same objects that the public fields expose.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public final class Html5Versions {

    @SerializedName("audio")
    public final MediaVersions audio;

    @SerializedName("video")
    public final MediaVersions video;

    public Html5Versions(MediaVersions audio, MediaVersions video) {
        this.audio = audio;
        this.video = video;
    }

    public final MediaVersions getAudio() {
        return audio;
    }

    public final MediaVersions getVideo() {
        return video;
    }
}
