/*
 * Binds a ConstraintLayout profile-edit screen: an email input with its layout and label, a gender
 * RadioGroup with three MaterialRadioButtons and a label, a change-password button, a resend-email
 * label, a FragmentContainerView, a NestedScrollView and a content layout. bind looks up fourteen
 * ids in alphabetical order and breaks to one NullPointerException naming the first id with no
 * view. The toolbar, looked up last, is wrapped in ToolbarSaveBinding instead of being stored as a
 * view. The constructor only keeps the references, and getRoot returns the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ProfileEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialRadioButton anotherButton;

  /**
   * Found by id like any other view; bind does not inspect the fragment this container hosts.
   */
  @NonNull
  public final FragmentContainerView authFragment;

  @NonNull
  public final MaterialButton changePasswordButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final MaterialRadioButton femaleButton;

  /**
   * bind only checks that the group and each of the three radio buttons exist under the root; it
   * does not check that the buttons are children of this group.
   */
  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final TextView genderLabel;

  @NonNull
  public final MaterialRadioButton maleButton;

  @NonNull
  public final TextView resendEmailLabel;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Nested binding for the toolbar view; its own children are reached through this object, and the
   * toolbar View itself is not kept as a separate field.
   */
  @NonNull
  public final ToolbarSaveBinding toolbar;

  /**
   * Stores all fifteen arguments as given; the parameter order matches the call at the end of
   * bind.
   */
  public ProfileEditBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull MaterialRadioButton anotherButton, @NonNull FragmentContainerView authFragment,
      @NonNull MaterialButton changePasswordButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputLayout,
      @NonNull TextView emailLabel, @NonNull MaterialRadioButton femaleButton,
      @NonNull RadioGroup genderGroup, @NonNull TextView genderLabel,
      @NonNull MaterialRadioButton maleButton, @NonNull TextView resendEmailLabel,
      @NonNull NestedScrollView scrollView, @NonNull ToolbarSaveBinding toolbar) {
    this.rootLayout = rootLayout;
    this.anotherButton = anotherButton;
    this.authFragment = authFragment;
    this.changePasswordButton = changePasswordButton;
    this.contentLayout = contentLayout;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.emailLabel = emailLabel;
    this.femaleButton = femaleButton;
    this.genderGroup = genderGroup;
    this.genderLabel = genderLabel;
    this.maleButton = maleButton;
    this.resendEmailLabel = resendEmailLabel;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProfileEditBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; its last value is the one named in the exception.
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.anotherButton;
      MaterialRadioButton anotherButton = ViewBindings.findChildViewById(rootView, id);
      if (anotherButton == null) {
        break missingId;
      }

      id = R.id.authFragment;
      FragmentContainerView authFragment = ViewBindings.findChildViewById(rootView, id);
      if (authFragment == null) {
        break missingId;
      }

      id = R.id.changePasswordButton;
      MaterialButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.femaleButton;
      MaterialRadioButton femaleButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleButton == null) {
        break missingId;
      }

      id = R.id.genderGroup;
      RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderGroup == null) {
        break missingId;
      }

      id = R.id.genderLabel;
      TextView genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.maleButton;
      MaterialRadioButton maleButton = ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.resendEmailLabel;
      TextView resendEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is only handed to ToolbarSaveBinding.bind below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs last, after every other lookup succeeded, so a failure inside the toolbar layout is
      // only seen when all of this screen's own views are present.
      ToolbarSaveBinding binding_toolbar = ToolbarSaveBinding.bind(toolbar);

      // The ConstraintLayout cast follows all lookups and the nested binding; a root of another
      // type throws ClassCastException here.
      return new ProfileEditBinding((ConstraintLayout) rootView, anotherButton, authFragment,
          changePasswordButton, contentLayout, emailInput, emailInputLayout, emailLabel,
          femaleButton, genderGroup, genderLabel, maleButton, resendEmailLabel, scrollView,
          binding_toolbar);
    }
    // For example, a layout lacking the resend label passes eleven lookups and then reports the
    // resendEmailLabel id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
