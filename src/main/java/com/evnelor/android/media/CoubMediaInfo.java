/*
 * Describes one coub's media URLs, and only audioUrl can be reassigned. Equality and hashing use
 * only the id, which lets it serve as the key of the provider's descriptor map.
 */
package com.evnelor.android.media;

import java.net.URL;

import timber.log.Timber;

public class CoubMediaInfo {
    public final String id;
    public final URL videoUrl;
    public URL audioUrl;
    public final URL previewUrl;

    public CoubMediaInfo(String id, URL videoUrl, URL audioUrl, URL previewUrl){
        this.id = id;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.previewUrl = previewUrl;

        // A missing video or preview URL is only logged; construction still succeeds.
        if(videoUrl == null || previewUrl == null) {
            Timber.e("Strange coub: #%s", id);
        }
    }

    @Override
    public int hashCode() {
        // With a null id the hash falls back to object identity.
        return (this.id != null) ? this.id.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CoubMediaInfo && ((CoubMediaInfo)o).id.equals(this.id);
    }
}
