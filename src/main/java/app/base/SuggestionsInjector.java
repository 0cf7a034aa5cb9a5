package app.base;

import com.evnelor.android.ui.SuggestionsActivity;

/**
 * Cast target for generatedComponent() in HiltSuggestionsActivity.
 */
public interface SuggestionsInjector {
  void injectSuggestions(SuggestionsActivity activity);
}
