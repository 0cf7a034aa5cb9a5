package app.progress;

import com.evnelor.android.editor.domain.upload.UploadService;

/**
 * Contract the generated component must implement, because InjectableUploadService casts to it.
 */
public interface UploadServiceInjector {
    void inject(UploadService service);
}
