/*
 * Supplies the audio tracks view model class name, and Dagger's provides check throws if that name
 * is null.
 */
package app.audiotracks;

public abstract class AudioTracksViewModelLookup implements dagger.internal.Factory {

  public static String resolveViewModelClass() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AudioTracksViewModelNames.getViewModelClassName());
  }
}
