/*
 * Inflates and binds a search-suggestion list item rooted at a ConstraintLayout, with an image, a
 * title label, a subtitle label and a Flow helper. The inflate method builds the view from its
 * layout resource and delegates to bind. bind looks up the four children by id in a fixed order
 * and throws a NullPointerException naming the first one missing. The constructor only stores the
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView subTitleLabel;

  @NonNull
  public final ShapeableImageView suggestionImage;

  /**
   * The Flow helper is looked up by id like the other children, so it must exist in the layout for
   * binding to succeed.
   */
  @NonNull
  public final Flow textFlow;

  @NonNull
  public final TextView titleLabel;

  public SearchSuggestionItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView subTitleLabel, @NonNull final ShapeableImageView suggestionImage,
      @NonNull final Flow textFlow, @NonNull final TextView titleLabel) {
    this.rootView = rootView;
    this.subTitleLabel = subTitleLabel;
    this.suggestionImage = suggestionImage;
    this.textFlow = textFlow;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout params while attach stays false. The root is added to parent
   * explicitly only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.list_item_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding at once means a layout missing any required child fails here, not later when a field
    // is used.
    return SearchSuggestionItemBinding.bind(root);
  }

  /**
   * Lookups run subTitleLabel, suggestionImage, textFlow, then titleLabel. If the first three
   * exist but titleLabel does not, id still holds R.id.titleLabel and the message names it.
   */
  @NonNull
  public static SearchSuggestionItemBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.subTitleLabel;
      final TextView subTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLabel == null) {
        break missingId;
      }

      id = R.id.suggestionImage;
      final ShapeableImageView suggestionImage = ViewBindings.findChildViewById(rootView, id);
      if (suggestionImage == null) {
        break missingId;
      }

      id = R.id.textFlow;
      // The result type is inferred from the variable, so a view with this id but another class
      // throws ClassCastException here.
      final Flow textFlow = ViewBindings.findChildViewById(rootView, id);
      if (textFlow == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      final TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new SearchSuggestionItemBinding((ConstraintLayout) rootView, subTitleLabel,
          suggestionImage, textFlow, titleLabel);
    }
    // Reached only through a break, so id names the child whose lookup failed.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
