/*
 * Returns a fixed, fully qualified class-name string, the same literal on every call.
 */
package app.state;

public abstract class GalleryVideosViewModelName {
    public static String galleryVideosViewModelClassName() {
        return "com.evnelor.android.viewModel.GalleryVideosViewModel";
    }
}
