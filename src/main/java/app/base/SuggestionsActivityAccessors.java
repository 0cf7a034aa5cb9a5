/*
 * Static setter that writes a CoubRepository directly into a SuggestionsActivity's coubRepository
 * field.
 */
package app.base;

import com.evnelor.android.ui.SuggestionsActivity;
import com.evnelor.core.repository.CoubRepository;

public abstract class SuggestionsActivityAccessors {
  public static void setRepository(SuggestionsActivity fragment,
      CoubRepository coubRepository) {
    fragment.coubRepository = coubRepository;
  }
}
