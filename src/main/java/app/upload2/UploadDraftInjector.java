/*
 * Injection entry point that HiltUploadDraftFragment reaches by casting its generated component.
 */
package app.upload2;

import com.evnelor.android.editor.presentation.upload.draft.UploadPrivoRioFragment;

public interface UploadDraftInjector {
    void injectUploadDraft(UploadPrivoRioFragment uploadPrivoRioFragment);
}
