/*
 * Gives typed access to a settings screen rooted at a ConstraintLayout, holding a toolbar, four
 * SettingsItemView entries and a Flow helper. The bind method finds all six required children by
 * id in a fixed order. It throws a NullPointerException naming the first one absent; otherwise it
 * builds the binding, whose constructor only stores the references in public final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.settings.SettingsItemView;
import com.evnelor.core.widget.CoubToolbar;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field and the three other SettingsItemView fields share a type but come from distinct
   * ids, so each refers to its own view.
   */
  @NonNull
  public final SettingsItemView communityItem;

  @NonNull
  public final SettingsItemView copyrightPolicyItem;

  @NonNull
  public final SettingsItemView privacyPolicyItem;

  /**
   * The Flow helper is found by id like the visible items, so bind fails if the layout omits it.
   */
  @NonNull
  public final Flow settingsItemsFlow;

  @NonNull
  public final SettingsItemView termsItem;

  @NonNull
  public final CoubToolbar toolbar;

  public SettingsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final SettingsItemView communityItem,
      @NonNull final SettingsItemView copyrightPolicyItem,
      @NonNull final SettingsItemView privacyPolicyItem, @NonNull final Flow settingsItemsFlow,
      @NonNull final SettingsItemView termsItem, @NonNull final CoubToolbar toolbar) {
    this.rootView = rootView;
    this.communityItem = communityItem;
    this.copyrightPolicyItem = copyrightPolicyItem;
    this.privacyPolicyItem = privacyPolicyItem;
    this.settingsItemsFlow = settingsItemsFlow;
    this.termsItem = termsItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.communityItem;
      // The result type is inferred from the variable, so a view with this id but a different
      // class throws ClassCastException here.
      final SettingsItemView communityItem = ViewBindings.findChildViewById(rootView, id);
      if (communityItem == null) {
        break missingId;
      }

      id = R.id.copyrightPolicyItem;
      final SettingsItemView copyrightPolicyItem = ViewBindings.findChildViewById(rootView, id);
      if (copyrightPolicyItem == null) {
        break missingId;
      }

      id = R.id.privacyPolicyItem;
      final SettingsItemView privacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyItem == null) {
        break missingId;
      }

      id = R.id.settingsItemsFlow;
      final Flow settingsItemsFlow = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemsFlow == null) {
        break missingId;
      }

      id = R.id.termsItem;
      final SettingsItemView termsItem = ViewBindings.findChildViewById(rootView, id);
      if (termsItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new SettingsBinding((ConstraintLayout) rootView, communityItem, copyrightPolicyItem,
          privacyPolicyItem, settingsItemsFlow, termsItem, toolbar);
    }
    // Reached only through a break, so id always names the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
