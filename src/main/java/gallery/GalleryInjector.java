/*
 * Component contract that injects an UploadVideoGalleryFragment's dependencies.
 */
package gallery;

import com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryFragment;

public interface GalleryInjector {
	void injectGallery(UploadVideoGalleryFragment galleryFragment);
}
