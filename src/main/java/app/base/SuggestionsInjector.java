package app.base;

import com.evnelor.android.ui.SuggestionsActivity;

/**
 * Cast target for O0() in HiltSuggestionsActivity.
 */
public interface SuggestionsInjector {
  void injectSuggestions(SuggestionsActivity activity);
}
