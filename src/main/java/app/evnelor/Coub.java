/*
 * Holds a coub id with its video and audio URLs; equals and hashCode look only at the id, so two
 * instances with the same id but different URLs count as equal.
 */
package app.evnelor;

import app.logging.Logger;

public class Coub {
    public final String coubId;
    public final String audioUrl;
    public final String videoUrl;

    public Coub(String coubId, String videoUrl, String audioUrl) {
        this.coubId = coubId;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        // A null video URL is only logged; construction still completes.
        if (videoUrl == null) {
            Logger.d("Strange coub: #%s", coubId);
        }
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Coub) && ((Coub) o).coubId.equals(this.coubId);
    }

    @Override
    public int hashCode() {
        String coubId = this.coubId;
        // With a null id this falls back to the identity hash code.
        return coubId != null ? coubId.hashCode() : super.hashCode();
    }
}
