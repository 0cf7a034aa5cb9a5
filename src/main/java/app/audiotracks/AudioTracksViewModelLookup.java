package app.audiotracks;

public abstract class AudioTracksViewModelLookup implements qm.c_2 {

  public static String resolveViewModelClass() {
    // The cast assumes the call returns a String for this name.
    String resolved = (String) qm.f_2.d(AudioTracksViewModelNames.getViewModelClassName());
    return resolved;
  }
}
