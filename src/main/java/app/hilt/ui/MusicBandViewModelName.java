/*
 * Supplies a fixed, fully qualified view model class name as a string.
 */
package app.hilt.ui;

public abstract class MusicBandViewModelName {

    public static String getViewModelName() {
        return "com.evnelor.android.presentation.audio.band.MusicBandViewModel";
    }
}
