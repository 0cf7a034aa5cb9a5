package app.audiotracks;

public abstract class AudioTracksViewModelLookup implements dagger.internal.Factory {

  public static String resolveViewModelClass() {
    // The cast assumes the call returns a String for this name.
    String resolved = (String) dagger.internal.Preconditions.checkNotNullFromProvides(AudioTracksViewModelNames.getViewModelClassName());
    return resolved;
  }
}
