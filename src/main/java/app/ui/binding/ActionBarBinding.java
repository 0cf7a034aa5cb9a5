/*
 * Holds typed references to the views of an action bar layout with four actions (like, comments,
 * recoub, share), three guidelines, and count labels for three of the actions. Each action has an
 * image and a container view. The static bind method looks up every child by resource ID in a
 * fixed order and stops at the first one it cannot find. It then throws with that ID's resource
 * name, so callers get either a fully populated instance or an exception. getRoot returns the
 * ConstraintLayout that bind received, which lets code that only knows the ViewBinding interface
 * attach or inspect the inflated tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.draviza.DraviZaImageButton;

/**
 * All fields are final and set once by the constructor, so an instance holds a fixed set of view
 * references and does not follow later changes to the hierarchy.
 */
public final class ActionBarBinding implements ViewBinding {
    /**
     * This is the same object bind was given, cast to ConstraintLayout; getRoot returns it
     * unchanged.
     */
    public final ConstraintLayout rootView;

    public final TextView commentsCountLabel;

    public final ImageView commentsImage;

    public final View commentsLayout;

    public final Guideline guideline;

    public final Guideline guideline2;

    public final Guideline guideline3;

    public final TextView likeCountLabel;

    /**
     * Declared as DraviZaImageButton rather than a plain image view, so bind's lookup for this ID
     * fails with ClassCastException if the layout puts a different view type there.
     */
    public final DraviZaImageButton likeImage;

    public final View likeLayout;

    public final TextView recoubCountLabel;

    public final ImageView recoubImage;

    public final View recoubLayout;

    public final ImageView shareImage;

    public final View shareLayout;

    /**
     * Stores the arguments without checks; bind is the path that guarantees none of them is null.
     */
    public ActionBarBinding(ConstraintLayout rootView, TextView commentsCountLabel,
            ImageView commentsImage, View commentsLayout, Guideline guideline,
            Guideline guideline2, Guideline guideline3, TextView likeCountLabel,
            DraviZaImageButton likeImage, View likeLayout,
            TextView recoubCountLabel, ImageView recoubImage,
            View recoubLayout, ImageView shareImage, View shareLayout) {
        this.rootView = rootView;
        this.commentsCountLabel = commentsCountLabel;
        this.commentsImage = commentsImage;
        this.commentsLayout = commentsLayout;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.likeCountLabel = likeCountLabel;
        this.likeImage = likeImage;
        this.likeLayout = likeLayout;
        this.recoubCountLabel = recoubCountLabel;
        this.recoubImage = recoubImage;
        this.recoubLayout = recoubLayout;
        this.shareImage = shareImage;
        this.shareLayout = shareLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the inflated action bar layout as rootView. Each child is found with
     * ViewBindings.findChildViewById, which searches the root's descendants rather than the root
     * itself.
     */
    public static ActionBarBinding bind(View rootView) {
        // Updated before every lookup so that, on a miss, it still holds the ID that failed and
        // the error names the right view.
        int id;
        // Any failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw below. For example, a layout lacking likeImage exits at that check
        // after the seven earlier lookups succeeded, and the message names likeImage.
        missingId: {
            id = R.id.commentsCountLabel;
            TextView commentsCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (commentsCountLabel == null) {
                break missingId;
            }

            id = R.id.commentsImage;
            ImageView commentsImage = ViewBindings.findChildViewById(rootView, id);
            if (commentsImage == null) {
                break missingId;
            }

            id = R.id.commentsLayout;
            View commentsLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentsLayout == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.guideline3;
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = R.id.likeCountLabel;
            TextView likeCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (likeCountLabel == null) {
                break missingId;
            }

            id = R.id.likeImage;
            DraviZaImageButton likeImage = ViewBindings.findChildViewById(rootView, id);
            if (likeImage == null) {
                break missingId;
            }

            id = R.id.likeLayout;
            View likeLayout = ViewBindings.findChildViewById(rootView, id);
            if (likeLayout == null) {
                break missingId;
            }

            id = R.id.recoubCountLabel;
            TextView recoubCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (recoubCountLabel == null) {
                break missingId;
            }

            id = R.id.recoubImage;
            ImageView recoubImage = ViewBindings.findChildViewById(rootView, id);
            if (recoubImage == null) {
                break missingId;
            }

            id = R.id.recoubLayout;
            View recoubLayout = ViewBindings.findChildViewById(rootView, id);
            if (recoubLayout == null) {
                break missingId;
            }

            id = R.id.shareImage;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.shareLayout;
            View shareLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActionBarBinding((ConstraintLayout) rootView, commentsCountLabel,
                    commentsImage, commentsLayout, guideline, guideline2, guideline3, likeCountLabel,
                    likeImage, likeLayout, recoubCountLabel, recoubImage, recoubLayout, shareImage,
                    shareLayout);
        }
        // Converts the failing integer ID into its resource name from the root's resources so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than null being returned, so a layout that does
        // not match this binding fails on the first bind call.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
