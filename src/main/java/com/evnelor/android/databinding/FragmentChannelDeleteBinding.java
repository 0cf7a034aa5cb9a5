/*
 * Collects the toolbar, three labels, password field with its input layout, and close and action
 * buttons of fragment_channel_delete, under a ConstraintLayout root. Both inflate overloads route
 * to bind, which checks the eight IDs in constructor-parameter order and aborts at the first
 * missing one. A binding therefore never holds a null view.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for layout fragment_channel_delete.
 */
public final class FragmentChannelDeleteBinding implements ViewBinding {
  /**
   * The root returned by getRoot; it is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final TextView warningLabel;

  /**
   * passwordInputLayout and passwordEditText are looked up separately by their own IDs, so each
   * must be found under the root on its own; nothing here checks that one contains the other.
   */
  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final MaterialButton actionButton;

  private FragmentChannelDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull CoubToolbar toolbar, @NonNull ImageView closeButton, @NonNull TextView subtitleLabel, @NonNull TextView errorLabel, @NonNull TextView warningLabel, @NonNull TextInputLayout passwordInputLayout, @NonNull TextInputEditText passwordEditText, @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.closeButton = closeButton;
    this.subtitleLabel = subtitleLabel;
    this.errorLabel = errorLabel;
    this.warningLabel = warningLabel;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordEditText = passwordEditText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent the root gets no layout params and is added to nothing
    // until the caller does so.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_channel_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelDeleteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from toolbar first to actionButton last, and only the first missing view in this
    // order is reported. For example, if both errorLabel and actionButton are missing, the message
    // names errorLabel.
    missingId: {
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }
      id = R.id.errorLabel;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }
      id = R.id.warningLabel;
      TextView warningLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }
      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }
      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // Reached only when all eight lookups returned non-null views; the cast requires a
      // ConstraintLayout root.
      return new FragmentChannelDeleteBinding((ConstraintLayout) rootView, toolbar, closeButton, subtitleLabel, errorLabel, warningLabel, passwordInputLayout, passwordEditText, actionButton);
    }
    // getResourceName produces the full resource name of the failed ID, which becomes the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
