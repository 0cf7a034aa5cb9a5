package app.audiotracks;

public abstract class AudioTracksViewModelNames {

  /**
   * Fully qualified class name that AudioTracksViewModelLookup passes to qm.f_2.d.
   */
  public static String getViewModelClassName() {
    return "com.evnelor.android.presentation.audio.tracks.AudioTracksViewModel";
  }
}
