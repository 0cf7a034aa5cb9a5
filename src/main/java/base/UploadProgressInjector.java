package base;

import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment;

/**
 * Implemented by the fragment component; BaseViewBindingFragment casts to it to inject the upload
 * progress fragment.
 */
public interface UploadProgressInjector {
    void injectUploadVideoProgressFragment(UploadVideoProgressFragment fragment);
}
