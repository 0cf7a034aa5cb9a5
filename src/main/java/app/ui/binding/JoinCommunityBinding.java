/*
 * Inflates or binds a community links item: a ConstraintLayout root holding a label, a Flow helper
 * and three MaterialButtons, with typed references kept to each. inflate builds the
 * list_item_navigation_join_our_community layout and forwards its root to bind. bind looks the
 * children up in a fixed order and throws, naming the first missing id. The binding keeps no state
 * beyond its final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

public final class JoinCommunityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * A constraint Flow helper, found by id like the views. Its lookup comes first, so a layout
     * without it fails before any button is checked.
     */
    @NonNull
    public final Flow buttonsFlow;
    @NonNull
    public final MaterialButton discordButton;
    @NonNull
    public final TextView joinCommunityLabel;
    /**
     * Filled from the id R.id.telgramButton, whose name differs from this field's. Renaming either
     * one must keep the lookup in bind pointing at the resource id that really exists.
     */
    @NonNull
    public final MaterialButton telegramButton;
    @NonNull
    public final MaterialButton twitterButton;

    public JoinCommunityBinding(@NonNull ConstraintLayout root, @NonNull Flow buttonsFlow, @NonNull MaterialButton discordButton, @NonNull TextView joinCommunityLabel, @NonNull MaterialButton telegramButton, @NonNull MaterialButton twitterButton) {
        this.root = root;
        this.buttonsFlow = buttonsFlow;
        this.discordButton = discordButton;
        this.joinCommunityLabel = joinCommunityLabel;
        this.telegramButton = telegramButton;
        this.twitterButton = twitterButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static JoinCommunityBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here. Inflating attached would return parent instead
        // of the new view, and bind would then search the wrong tree. Passing parent still lets
        // the inflater build layout params for the root.
        View root = layoutInflater.inflate(R.layout.list_item_navigation_join_our_community, parent, false);
        // Attaching afterwards with addView gives the same result as inflating attached, while
        // root still refers to the item itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JoinCommunityBinding bind(@NonNull View rootView) {
        // id tracks the id being looked up, so the throw names the first missing view.
        int id = R.id.buttonsFlow;
        Flow buttonsFlow = (Flow) ViewBindings.findChildViewById(rootView, R.id.buttonsFlow);
        if (buttonsFlow != null) {
            id = R.id.discordButton;
            MaterialButton discordButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.discordButton);
            if (discordButton != null) {
                id = R.id.joinCommunityLabel;
                TextView joinCommunityLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.joinCommunityLabel);
                if (joinCommunityLabel != null) {
                    id = R.id.telgramButton;
                    MaterialButton telegramButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.telgramButton);
                    if (telegramButton != null) {
                        id = R.id.twitterButton;
                        MaterialButton twitterButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.twitterButton);
                        if (twitterButton != null) {
                            // Reached only when all five lookups succeeded. The root cast to
                            // ConstraintLayout comes last and throws ClassCastException for any
                            // other root type.
                            return new JoinCommunityBinding((ConstraintLayout) rootView, buttonsFlow, discordButton, joinCommunityLabel, telegramButton, twitterButton);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
