/*
 * Keeps the music track picked for the editor: its file path, a sibling path for a cut version,
 * and the artist, title, MIME type and duration read from the file. applyMusic fills these from a
 * path, clear empties them, and hasMusic reports whether a path is set. The five strings travel
 * through a Parcel in a fixed order that writeToParcel and the reading constructor must both
 * follow.
 */
package com.evnelor.editor;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


public class EditorMusicController implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel through the private constructor.
     */
    public static final Creator<EditorMusicController> CREATOR = new Creator() {
        @Override
        public EditorMusicController createFromParcel(Parcel in) {
            return new EditorMusicController(in);
        }

        @Override
        public EditorMusicController[] newArray(int size) {
            return new EditorMusicController[size];
        }
    };

    private String musicPath;
    private String cutPath;
    private String artist;
    private String title;
    private String format;
    private long duration;

    public EditorMusicController() {
    }

    private EditorMusicController(Parcel in) {
        musicPath = in.readString();
        cutPath = in.readString();
        artist = in.readString();
        title = in.readString();
        format = in.readString();
    }

    public void applyMusic(String originalPath) {
        if (TextUtils.isEmpty(originalPath)) {
            return;
        }
        musicPath = originalPath;
        // The cut path is the text before the first ".mp3" (the whole path without one) plus
        // "_cut.mp3", so "/a/song.mp3" becomes "/a/song_cut.mp3".
        int baseEnd = musicPath.indexOf(".mp3");
        cutPath = musicPath.substring(0, baseEnd < 0 ? musicPath.length() : baseEnd) + "_cut" + ".mp3";
        // The paths are set before metadata is read, so a failure here still leaves hasMusic true.
        // A bad path in setDataSource, or a missing or non-numeric duration in parseLong, throws a
        // RuntimeException, which is logged. Fields set before the throw keep their new values,
        // while later ones keep their old values.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(musicPath);

            format = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            FirebaseCrashlytics.getInstance().log("EditorMusicController.applyMusic(), exception musicPath: " + musicPath);
        }
    }

    public long getDuration() {
        return duration;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getFormat() {
        return format;
    }

    public boolean hasMusic() {
        return !TextUtils.isEmpty(getMusicPath());
    }

    public void clear() {
        musicPath = null;
        cutPath = null;
        artist = null;
        title = null;
        format = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(musicPath);
        dest.writeString(cutPath);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(format);
    }
}
