package app.audiotracks;

public abstract class AudioTracksViewModelNames {

  /**
   * Fully qualified class name that AudioTracksViewModelLookup passes to dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static String getViewModelClassName() {
    return "com.evnelor.android.presentation.audio.tracks.AudioTracksViewModel";
  }
}
