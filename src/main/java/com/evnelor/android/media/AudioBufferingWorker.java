/*
 * Keeps a static pool of audio players prepared ahead of time, keyed by URL string.
 * setMostImportantToBuffering reshapes the pool to the given URLs, and getBufferingMediaPlayer
 * hands a player out of it. The map is shared process-wide and has no locking.
 */
package com.evnelor.android.media;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AudioBufferingWorker {
    private final static Map<String,PlayerWrapper> map = new HashMap<>();

    public static PlayerWrapper getBufferingMediaPlayer(URL url) {
        final String key = url.toString();
        PlayerWrapper result;
        // A pooled player is removed from the map, so the caller owns it afterwards. On a miss the
        // new player has not been prepared, and the caller must prepare it.
        if(map.containsKey(key)) {
            result = map.remove(key);
        } else {
            result = new MediaPlayerWrapper();
        }
        return result;
    }

    /**
     * Null URLs are skipped, and URLs already buffering are not restarted. Players buffered for
     * URLs not in the list are stopped and dropped.
     */
    public static void setMostImportantToBuffering(List<URL> audioUrls) {
        // Starts from a copy of the pool and removes every requested key, which leaves exactly the
        // entries to stop.
        final Map<String,PlayerWrapper> dropped = new HashMap<>(map);
        for(final URL url : audioUrls) {
            if(url != null) dropped.remove(url.toString());
        }
        for(final String key : dropped.keySet()) {
            map.remove(key).stop();
        }

        for(final URL url : audioUrls) {
            if(url == null) continue;

            final String key = url.toString();
            if(!map.containsKey(key)) {
                final MediaPlayerWrapper result = new MediaPlayerWrapper();
                // The URL string is the data source; the second argument is only a log label.
                result.prepareAsync(key, "<audio buffering>");
                Timber.d("Start buffering '%s'", key);
                map.put(key, result);
            }
        }
    }
}
