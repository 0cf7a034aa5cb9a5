/*
 * This is the view binding for one community row. inflate builds the layout and passes its root to
 * bind, which looks up the icon, title, count and switch by id and keeps them as fields. The root
 * must be a ConstraintLayout, and every listed view must be present, or bind throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;

/**
 * Binding for layout community_item.
 */
public final class CommunityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView communityIconImageView;

  @NonNull
  public final TextView communityTitleTextView;

  @NonNull
  public final TextView subscriptionsCountTextView;

  @NonNull
  public final SwitchCompat subscribeSwitch;

  private CommunityItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView communityIconImageView, @NonNull TextView communityTitleTextView, @NonNull TextView subscriptionsCountTextView, @NonNull SwitchCompat subscribeSwitch) {
    this.rootView = rootView;
    this.communityIconImageView = communityIconImageView;
    this.communityTitleTextView = communityTitleTextView;
    this.subscriptionsCountTextView = subscriptionsCountTextView;
    this.subscribeSwitch = subscribeSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards hands bind the root
    // itself, not the parent. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.community_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so after a break it names the first missing view.
    missingId: {
      id = R.id.communityIconImageView;
      ImageView communityIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (communityIconImageView == null) {
        break missingId;
      }
      id = R.id.communityTitleTextView;
      TextView communityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (communityTitleTextView == null) {
        break missingId;
      }
      id = R.id.subscriptionsCountTextView;
      TextView subscriptionsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsCountTextView == null) {
        break missingId;
      }
      id = R.id.subscribeSwitch;
      SwitchCompat subscribeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subscribeSwitch == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new CommunityItemBinding((ConstraintLayout) rootView, communityIconImageView, communityTitleTextView, subscriptionsCountTextView, subscribeSwitch);
    }
    // For example, a missing switch gives a message ending in the resource name of
    // subscribeSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
