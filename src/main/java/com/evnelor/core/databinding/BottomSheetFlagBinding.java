/*
 * Wraps the flag sheet's root and its five ActionItemView rows as typed fields. inflate creates
 * the view from bottom_sheet_flag and passes it to bind. bind looks the rows up in order and
 * returns a binding only when all five exist.
 */
package com.evnelor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.evnelor.core.widget.ActionItemView;

/**
 * Binding for layout bottom_sheet_flag.
 */
public final class BottomSheetFlagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionItemView sexItem;

  @NonNull
  public final ActionItemView violenceItem;

  @NonNull
  public final ActionItemView spamItem;

  @NonNull
  public final ActionItemView copyrightItem;

  @NonNull
  public final ActionItemView otherItem;

  /**
   * Reached only from bind, so every field is non-null once an instance exists.
   */
  private BottomSheetFlagBinding(@NonNull LinearLayout rootView, @NonNull ActionItemView sexItem, @NonNull ActionItemView violenceItem, @NonNull ActionItemView spamItem, @NonNull ActionItemView copyrightItem, @NonNull ActionItemView otherItem) {
    this.rootView = rootView;
    this.sexItem = sexItem;
    this.violenceItem = violenceItem;
    this.spamItem = spamItem;
    this.copyrightItem = copyrightItem;
    this.otherItem = otherItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlagBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the view detached, and its XML layout_ attributes are then
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; attaching happens afterwards through addView, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.bottom_sheet_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlagBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id still set to that view. Later rows are then not
    // searched, and the exception names the first gap.
    missingId: {
      id = R.id.sexItem;
      ActionItemView sexItem = ViewBindings.findChildViewById(rootView, id);
      if (sexItem == null) {
        break missingId;
      }
      id = R.id.violenceItem;
      ActionItemView violenceItem = ViewBindings.findChildViewById(rootView, id);
      if (violenceItem == null) {
        break missingId;
      }
      id = R.id.spamItem;
      ActionItemView spamItem = ViewBindings.findChildViewById(rootView, id);
      if (spamItem == null) {
        break missingId;
      }
      id = R.id.copyrightItem;
      ActionItemView copyrightItem = ViewBindings.findChildViewById(rootView, id);
      if (copyrightItem == null) {
        break missingId;
      }
      id = R.id.otherItem;
      ActionItemView otherItem = ViewBindings.findChildViewById(rootView, id);
      if (otherItem == null) {
        break missingId;
      }
      // A root of any type other than LinearLayout makes this cast throw instead.
      return new BottomSheetFlagBinding((LinearLayout) rootView, sexItem, violenceItem, spamItem, copyrightItem, otherItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the id's full resource name, such as package:id/spamItem, so the missing
    // row can be found in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
