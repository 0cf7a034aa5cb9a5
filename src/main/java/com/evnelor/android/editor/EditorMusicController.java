/*
 * Holds the music track chosen in the editor: its path, a derived path for a cut copy, and the
 * MIME type, artist, title and duration read from the file. applyMusic sets the paths and reads
 * the metadata, and clear resets the string fields. Parcelable support writes and reads the five
 * string fields in one fixed order.
 */
package com.evnelor.android.editor;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.StringUtils;

public class EditorMusicController implements Parcelable {

    public String musicPath;
    public String cutMusicPath;
    public String artist;
    public String title;
    public String mimeType;
    public long duration;

    /**
     * A null or empty path returns at once and keeps the current track. The cut path keeps
     * everything before the first ".mp3" and appends "_cut.mp3": "/music/song.mp3" gives
     * "/music/song_cut.mp3", and "/music/song.m4a", which has no ".mp3", gives
     * "/music/song.m4a_cut.mp3".
     */
    public void applyMusic(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        this.musicPath = path;
        int baseEnd = musicPath.indexOf(".mp3");
        if (baseEnd < 0) {
            baseEnd = musicPath.length();
        }
        this.cutMusicPath = musicPath.substring(0, baseEnd) + "_cut.mp3";
        // Any RuntimeException is only logged: for example, Long.parseLong throws
        // NumberFormatException when no duration is found. The paths are already updated by then;
        // fields before the failing step hold new values, and the rest keep their earlier ones.
        try {
            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(musicPath);
            mimeType = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            artist = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            title = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String durationStr = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(durationStr);
        } catch (RuntimeException e) {
            FirebaseCrashlytics.getInstance().log("EditorMusicController.applyMusic(), exception musicPath: " + musicPath);
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getMusicPath() {
        return musicPath;
    }

    /**
     * Depends only on musicPath; the metadata fields play no part.
     */
    public boolean hasMusic() {
        return !StringUtils.isEmpty(getMusicPath());
    }

    /**
     * Clears the path that hasMusic checks, plus the cut path and metadata strings; duration is
     * left as it is.
     */
    public void clear() {
        musicPath = null;
        cutMusicPath = null;
        artist = null;
        title = null;
        mimeType = null;
    }

    public static final Creator<EditorMusicController> CREATOR = new Creator<EditorMusicController>() {
        @Override
        public EditorMusicController createFromParcel(Parcel source) {
            return new EditorMusicController(source);
        }

        @Override
        public EditorMusicController[] newArray(int size) {
            return new EditorMusicController[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor, since Parcel strings
     * are read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(musicPath);
        dest.writeString(cutMusicPath);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(mimeType);
    }

    public EditorMusicController() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    public EditorMusicController(Parcel in) {
        this.musicPath = in.readString();
        this.cutMusicPath = in.readString();
        this.artist = in.readString();
        this.title = in.readString();
        this.mimeType = in.readString();
    }

    public long getDuration() {
        return duration;
    }
}
