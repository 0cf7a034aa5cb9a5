/*
 * Holds the confirm button and text wheel picker of the bottom_sheet_wheel_selector layout, along
 * with its LinearLayout root. inflate builds the view tree and hands its root to bind. bind looks
 * up each required child by ID and either builds the binding or throws, naming the first ID it
 * could not find. The private constructor sets all three fields once, so a binding exists only
 * after every lookup has succeeded.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.wheelpicker.TextWheelPickerView;
import com.google.android.material.button.MaterialButton;

/**
 * Views of bottom_sheet_wheel_selector: the wheel of choices and the confirm button.
 */
public final class BottomSheetLandaNixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextWheelPickerView pickerView;

  private BottomSheetLandaNixBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull TextWheelPickerView pickerView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.pickerView = pickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLandaNixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, so bind gets the
    // layout's own root, while the parent still supplies layout params. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.bottom_sheet_wheel_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLandaNixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.pickerView;
      TextWheelPickerView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      return new BottomSheetLandaNixBinding((LinearLayout) rootView, continueButton, pickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
