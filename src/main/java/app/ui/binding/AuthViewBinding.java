/*
 * Turns an inflated sign-in view tree with a ConstraintLayout root into one object that holds
 * typed references to its labels, buttons, images, a Flow helper and a ComposeView overlay. The
 * static bind method looks up each child by resource id. It stops at the first required child that
 * is missing and throws with that child's resource name; otherwise it passes all found views to
 * the constructor. Two images skip the required check and may be null, so callers must test them
 * before use. Fields are final, and getRoot returns the root that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

public final class AuthViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView agreementLabel;

    @NonNull
    public final MaterialButton authEmail;

    @NonNull
    public final MaterialButton authGoogle;

    @NonNull
    public final MaterialButton authPhone;

    @NonNull
    public final MaterialButton authTg;

    @NonNull
    public final ImageButton authVk;

    /**
     * Null when the bound tree has no child with this id, because bind stores the lookup result
     * without checking it.
     */
    @Nullable
    public final ImageView backgroundImage;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ComposeView composeOverlay;

    @NonNull
    public final ImageButton facebookLoginButton;

    @NonNull
    public final Flow flowLayout;

    /**
     * Null under the same rule as backgroundImage: bind keeps whatever the lookup returned.
     */
    @Nullable
    public final ImageView logoImage;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final ImageButton twitterLoginButton;

    @NonNull
    public final ImageView w2eImage;

    @NonNull
    public final TextView w2eLabel;

    /**
     * Stores the arguments as given and checks nothing, because the androidx nullness annotations
     * are not enforced at run time; any caller other than bind must supply every non-nullable view
     * itself.
     */
    public AuthViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreementLabel,
            @NonNull MaterialButton authEmail, @NonNull MaterialButton authGoogle,
            @NonNull MaterialButton authPhone, @NonNull MaterialButton authTg,
            @NonNull ImageButton authVk, @Nullable ImageView backgroundImage,
            @NonNull ImageButton closeButton, @NonNull ComposeView composeOverlay,
            @NonNull ImageButton facebookLoginButton, @NonNull Flow flowLayout,
            @Nullable ImageView logoImage, @NonNull TextView titleLabel,
            @NonNull ImageButton twitterLoginButton, @NonNull ImageView w2eImage,
            @NonNull TextView w2eLabel) {
        this.rootView = rootView;
        this.agreementLabel = agreementLabel;
        this.authEmail = authEmail;
        this.authGoogle = authGoogle;
        this.authPhone = authPhone;
        this.authTg = authTg;
        this.authVk = authVk;
        this.backgroundImage = backgroundImage;
        this.closeButton = closeButton;
        this.composeOverlay = composeOverlay;
        this.facebookLoginButton = facebookLoginButton;
        this.flowLayout = flowLayout;
        this.logoImage = logoImage;
        this.titleLabel = titleLabel;
        this.twitterLoginButton = twitterLoginButton;
        this.w2eImage = w2eImage;
        this.w2eLabel = w2eLabel;
    }

    /**
     * Narrows the interface's View return type to ConstraintLayout, so callers can use layout
     * methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups go through ViewBindings.findChildViewById, which searches the descendants of
     * rootView rather than rootView itself.
     */
    @NonNull
    public static AuthViewBinding bind(@NonNull View rootView) {
        // Each required lookup assigns id before its null check, so after a break id names exactly
        // the view that failed; if authTg is absent, the last assignment was R.id.authTg and that
        // view appears in the message.
        int id;
        // A break out of this labeled block skips the return and falls through to the throw, so
        // reaching the return means every required view was found.
        missingId: {
            id = R.id.agreementLabel;
            TextView agreementLabel = ViewBindings.findChildViewById(rootView, id);
            if (agreementLabel == null) {
                break missingId;
            }

            id = R.id.authEmail;
            MaterialButton authEmail = ViewBindings.findChildViewById(rootView, id);
            if (authEmail == null) {
                break missingId;
            }

            id = R.id.authGoogle;
            MaterialButton authGoogle = ViewBindings.findChildViewById(rootView, id);
            if (authGoogle == null) {
                break missingId;
            }

            id = R.id.authPhone;
            MaterialButton authPhone = ViewBindings.findChildViewById(rootView, id);
            if (authPhone == null) {
                break missingId;
            }

            id = R.id.authTg;
            MaterialButton authTg = ViewBindings.findChildViewById(rootView, id);
            if (authTg == null) {
                break missingId;
            }

            id = R.id.authVk;
            ImageButton authVk = ViewBindings.findChildViewById(rootView, id);
            if (authVk == null) {
                break missingId;
            }

            // Optional view, may be null
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, R.id.backgroundImage);

            // id is not updated by the optional lookup above, which is harmless because that
            // lookup never breaks; any new required lookup must set id first, or the error would
            // name the previous view.
            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.composeOverlay;
            ComposeView composeOverlay = ViewBindings.findChildViewById(rootView, id);
            if (composeOverlay == null) {
                break missingId;
            }

            id = R.id.facebookLoginButton;
            ImageButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (facebookLoginButton == null) {
                break missingId;
            }

            id = R.id.flowLayout;
            Flow flowLayout = ViewBindings.findChildViewById(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            // Optional view, may be null
            ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.logoImage);

            id = R.id.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.twitterLoginButton;
            ImageButton twitterLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (twitterLoginButton == null) {
                break missingId;
            }

            id = R.id.w2eImage;
            ImageView w2eImage = ViewBindings.findChildViewById(rootView, id);
            if (w2eImage == null) {
                break missingId;
            }

            id = R.id.w2eLabel;
            TextView w2eLabel = ViewBindings.findChildViewById(rootView, id);
            if (w2eLabel == null) {
                break missingId;
            }

            // The cast runs only after all required lookups succeed; a root of another type fails
            // here with ClassCastException instead. Arguments must follow the constructor's
            // parameter order, because neighbours share types and a swap would still compile.
            return new AuthViewBinding((ConstraintLayout) rootView, agreementLabel, authEmail,
                    authGoogle, authPhone, authTg, authVk, backgroundImage, closeButton,
                    composeOverlay, facebookLoginButton, flowLayout, logoImage, titleLabel,
                    twitterLoginButton, w2eImage, w2eLabel);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
