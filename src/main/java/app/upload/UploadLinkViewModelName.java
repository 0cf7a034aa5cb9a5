/*
 * Supplies the fully qualified class name of the upload link view model.
 */
package app.upload;

public abstract class UploadLinkViewModelName {

    public static String getClassName() {
        return "com.evnelor.android.editor.presentation.upload.common.link.UploadLinkViewModel";
    }
}
