/*
 * Supplies a fixed, fully qualified ViewModel class name as a string.
 */
package app.upload2;

public abstract class UploadDraftViewModelNames {
    public static String getViewModelName() {
        return "com.evnelor.android.editor.presentation.upload.draft.UploadPrivoRioViewModel";
    }
}
