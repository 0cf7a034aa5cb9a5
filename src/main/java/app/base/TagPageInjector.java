package app.base;

import com.evnelor.android.ui.TagPageActivity;

/**
 * Cast target for generatedComponent() in HiltTagPageActivity.
 */
public interface TagPageInjector {
  void injectTagPage(TagPageActivity activity);
}
