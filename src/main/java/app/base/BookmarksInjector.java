/*
 * Declares the single method that injects a BookmarksActivity.
 */
package app.base;

import com.evnelor.android.ui.BookmarksActivity;

public interface BookmarksInjector {
  void injectBookmarks(BookmarksActivity activity);
}
