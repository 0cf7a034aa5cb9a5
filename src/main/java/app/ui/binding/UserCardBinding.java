/*
 * Binds a user card whose root MaterialCardView is exposed twice, as rootView and card, with an
 * avatar, a follow button, a followers label and a name label found beneath it. bind resolves
 * avatarView, followButton and followersLabel, casts the root for card, and then resolves
 * nameLabel. It throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class UserCardBinding implements ViewBinding {
    public final MaterialCardView rootView;

    public final ShapeableImageView avatarView;

    public final MaterialButton followButton;

    public final TextView followersLabel;

    public final MaterialCardView card;

    public final TextView nameLabel;

    public UserCardBinding(MaterialCardView rootView,
            ShapeableImageView avatarView, MaterialButton followButton,
            TextView followersLabel, MaterialCardView card,
            TextView nameLabel) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.followButton = followButton;
        this.followersLabel = followersLabel;
        this.card = card;
        this.nameLabel = nameLabel;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    public static UserCardBinding bind(View rootView) {
        int id;
        // Each break skips to the throw with id still set to the failing lookup. For example, a
        // card missing only followersLabel reports followersLabel after two successful lookups.
        missingId: {
            id = R.id.avatarView;
            ShapeableImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.followButton;
            MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = R.id.followersLabel;
            TextView followersLabel = ViewBindings.findChildViewById(rootView, id);
            if (followersLabel == null) {
                break missingId;
            }

            // This cast sits between lookups, so if the root is not a MaterialCardView and
            // nameLabel is missing, ClassCastException is thrown here before the missing-ID path
            // is reached.
            MaterialCardView card = (MaterialCardView) rootView;

            id = R.id.nameLabel;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            // card and rootView are the same object, so anything set through either one affects a
            // single view.
            return new UserCardBinding((MaterialCardView) rootView, avatarView, followButton,
                    followersLabel, card, nameLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
