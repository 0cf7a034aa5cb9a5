/*
 * Returns the fully qualified class name of the upload gallery view model.
 */
package gallery;

public abstract class ViewModelNames {
    public static String getUploadViewModelName() {
        return "com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryViewModel";
    }

}
