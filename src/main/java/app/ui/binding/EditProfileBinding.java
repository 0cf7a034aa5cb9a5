/*
 * Resolves and holds typed references to every view of a profile editing form. The form has name,
 * description, permalink, link, tumblr, vimeo and youtube inputs, SocialLinkBtn buttons, an
 * anonymous switch, avatar and cover controls, a delete button, a progress bar and a scroll
 * container. bind walks the ids in a fixed order, with one null check per lookup, and throws at
 * the first id that is absent, so a partial binding is never built. The toolbar is not kept as a
 * view. It is bound through ToolbarSaveBinding, and that nested binding is stored instead. The
 * instance holds no state beyond its final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.ui.common.SocialLinkBtn;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The 35 fields are public and final and are assigned once by the constructor, so what a binding
 * exposes cannot change after bind returns.
 */
public final class EditProfileBinding implements ViewBinding {
    /**
     * The ConstraintLayout passed to bind; every other field is found below it. contentLayout is a
     * separate ConstraintLayout inside it, not this one.
     */
    @NonNull
    public final ConstraintLayout root;
    /**
     * The anonymous label, its description and the switch are three separate lookups, so a layout
     * that drops any one of them makes bind throw even when the switch itself is present.
     */
    @NonNull
    public final TextView anonymousDescriptionLabel;
    @NonNull
    public final TextView anonymousLabel;
    @NonNull
    public final SwitchMaterial anonymousSwitch;
    /**
     * The avatar and cover controls use different classes, an ImageButton and a MaterialButton.
     * The layout must declare these classes, or subclasses of them, under these ids for the casts
     * in bind to pass.
     */
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final ImageButton changeAvatarButton;
    @NonNull
    public final MaterialButton changeCoverButton;
    /**
     * A ConstraintLayout nested inside the root. It is found by its own id like any child and is
     * never the same object as root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final MaterialButton deleteButton;
    /**
     * Each text field in this class is a TextInputEditText paired with a TextInputLayout, and each
     * has its own id. bind finds both halves separately rather than reaching one through the
     * other, so both ids must exist in the layout. The same holds for the link, name, permalink,
     * tumblr, vimeo and youtube pairs.
     */
    @NonNull
    public final TextInputEditText descriptionInput;
    @NonNull
    public final TextInputLayout descriptionInputLayout;
    @NonNull
    public final TextView descriptionLabel;
    /**
     * facebookButton, googleButton, twitterButton and vkButton share the SocialLinkBtn type but
     * have distinct ids. Each is looked up at its own alphabetical position among the other ids,
     * not as a group.
     */
    @NonNull
    public final SocialLinkBtn facebookButton;
    @NonNull
    public final SocialLinkBtn googleButton;
    @NonNull
    public final TextInputEditText linkInput;
    @NonNull
    public final TextInputLayout linkInputLayout;
    @NonNull
    public final TextView linksLabel;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputLayout nameInputLayout;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final TextView permalinkHintLabel;
    @NonNull
    public final TextInputEditText permalinkInput;
    @NonNull
    public final TextInputLayout permalinkInputLayout;
    @NonNull
    public final TextView permalinkLabel;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * The scroll container must be a NestedScrollView, or a subclass, for the cast in bind to
     * pass.
     */
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * Holds a nested binding rather than a view. bind finds the view with id toolbar and passes it
     * to ToolbarSaveBinding.bind. Whatever that binding exposes is reached through this field, and
     * the toolbar view itself is not stored in any field of this class.
     */
    @NonNull
    public final ToolbarSaveBinding toolbarBinding;
    @NonNull
    public final TextInputEditText tumblrInput;
    @NonNull
    public final TextInputLayout tumblrInputLayout;
    @NonNull
    public final SocialLinkBtn twitterButton;
    @NonNull
    public final TextInputEditText vimeoInput;
    @NonNull
    public final TextInputLayout vimeoInputLayout;
    @NonNull
    public final SocialLinkBtn vkButton;
    @NonNull
    public final TextInputEditText youtubeInput;
    @NonNull
    public final TextInputLayout youtubeInputLayout;

    public EditProfileBinding(@NonNull ConstraintLayout root, @NonNull TextView anonymousDescriptionLabel, @NonNull TextView anonymousLabel, @NonNull SwitchMaterial anonymousSwitch, @NonNull ShapeableImageView avatarImage, @NonNull ImageButton changeAvatarButton, @NonNull MaterialButton changeCoverButton, @NonNull ConstraintLayout contentLayout, @NonNull MaterialButton deleteButton, @NonNull TextInputEditText descriptionInput, @NonNull TextInputLayout descriptionInputLayout, @NonNull TextView descriptionLabel, @NonNull SocialLinkBtn facebookButton, @NonNull SocialLinkBtn googleButton, @NonNull TextInputEditText linkInput, @NonNull TextInputLayout linkInputLayout, @NonNull TextView linksLabel, @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameInputLayout, @NonNull TextView nameLabel, @NonNull TextView permalinkHintLabel, @NonNull TextInputEditText permalinkInput, @NonNull TextInputLayout permalinkInputLayout, @NonNull TextView permalinkLabel, @NonNull ProgressBar progressBar, @NonNull NestedScrollView scrollView, @NonNull ToolbarSaveBinding toolbarBinding, @NonNull TextInputEditText tumblrInput, @NonNull TextInputLayout tumblrInputLayout, @NonNull SocialLinkBtn twitterButton, @NonNull TextInputEditText vimeoInput, @NonNull TextInputLayout vimeoInputLayout, @NonNull SocialLinkBtn vkButton, @NonNull TextInputEditText youtubeInput, @NonNull TextInputLayout youtubeInputLayout) {
        this.root = root;
        this.anonymousDescriptionLabel = anonymousDescriptionLabel;
        this.anonymousLabel = anonymousLabel;
        this.anonymousSwitch = anonymousSwitch;
        this.avatarImage = avatarImage;
        this.changeAvatarButton = changeAvatarButton;
        this.changeCoverButton = changeCoverButton;
        this.contentLayout = contentLayout;
        this.deleteButton = deleteButton;
        this.descriptionInput = descriptionInput;
        this.descriptionInputLayout = descriptionInputLayout;
        this.descriptionLabel = descriptionLabel;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
        this.linkInput = linkInput;
        this.linkInputLayout = linkInputLayout;
        this.linksLabel = linksLabel;
        this.nameInput = nameInput;
        this.nameInputLayout = nameInputLayout;
        this.nameLabel = nameLabel;
        this.permalinkHintLabel = permalinkHintLabel;
        this.permalinkInput = permalinkInput;
        this.permalinkInputLayout = permalinkInputLayout;
        this.permalinkLabel = permalinkLabel;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.toolbarBinding = toolbarBinding;
        this.tumblrInput = tumblrInput;
        this.tumblrInputLayout = tumblrInputLayout;
        this.twitterButton = twitterButton;
        this.vimeoInput = vimeoInput;
        this.vimeoInputLayout = vimeoInputLayout;
        this.vkButton = vkButton;
        this.youtubeInput = youtubeInput;
        this.youtubeInputLayout = youtubeInputLayout;
    }

    /**
     * Returns the root stored at construction. It satisfies ViewBinding and narrows the return
     * type from View to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Takes the already inflated root of the form; this class offers only bind, so the caller
     * inflates the layout first. The lookups run in alphabetical order of the ids, which decides
     * which id is reported when several are missing. With both deleteButton and vkButton absent,
     * the search stops at deleteButton, the eighth lookup, and vkButton is never tried.
     */
    @NonNull
    public static EditProfileBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up. When a lookup returns null, control
        // skips every remaining block and reaches the throw, which reports id. Each assignment must
        // come before its lookup, or the message names the previously found view instead of the
        // missing one.
        int id = R.id.anonymousDescriptionLabel;
        // findChildViewById searches the views below rootView and returns null when none carries
        // the id. The cast then assumes the found view is a TextView; a view of another type
        // raises ClassCastException rather than the missing-view message.
        TextView anonymousDescriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.anonymousDescriptionLabel);
        if (anonymousDescriptionLabel != null) {
            id = R.id.anonymousLabel;
            TextView anonymousLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.anonymousLabel);
            if (anonymousLabel != null) {
                id = R.id.anonymousSwitch;
                SwitchMaterial anonymousSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, R.id.anonymousSwitch);
                if (anonymousSwitch != null) {
                    id = R.id.avatarImage;
                    ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.avatarImage);
                    if (avatarImage != null) {
                        id = R.id.changeAvatarButton;
                        ImageButton changeAvatarButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.changeAvatarButton);
                        if (changeAvatarButton != null) {
                            id = R.id.changeCoverButton;
                            MaterialButton changeCoverButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.changeCoverButton);
                            if (changeCoverButton != null) {
                                id = R.id.contentLayout;
                                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.contentLayout);
                                if (contentLayout != null) {
                                    id = R.id.deleteButton;
                                    MaterialButton deleteButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.deleteButton);
                                    if (deleteButton != null) {
                                        id = R.id.descriptionInput;
                                        TextInputEditText descriptionInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.descriptionInput);
                                        if (descriptionInput != null) {
                                            id = R.id.descriptionInputLayout;
                                            TextInputLayout descriptionInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.descriptionInputLayout);
                                            if (descriptionInputLayout != null) {
                                                id = R.id.descriptionLabel;
                                                TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.descriptionLabel);
                                                if (descriptionLabel != null) {
                                                    id = R.id.facebookButton;
                                                    SocialLinkBtn facebookButton = (SocialLinkBtn) ViewBindings.findChildViewById(rootView, R.id.facebookButton);
                                                    if (facebookButton != null) {
                                                        id = R.id.googleButton;
                                                        SocialLinkBtn googleButton = (SocialLinkBtn) ViewBindings.findChildViewById(rootView, R.id.googleButton);
                                                        if (googleButton != null) {
                                                            id = R.id.linkInput;
                                                            TextInputEditText linkInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.linkInput);
                                                            if (linkInput != null) {
                                                                id = R.id.linkInputLayout;
                                                                TextInputLayout linkInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.linkInputLayout);
                                                                if (linkInputLayout != null) {
                                                                    id = R.id.linksLabel;
                                                                    TextView linksLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.linksLabel);
                                                                    if (linksLabel != null) {
                                                                        id = R.id.nameInput;
                                                                        TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.nameInput);
                                                                        if (nameInput != null) {
                                                                            id = R.id.nameInputLayout;
                                                                            TextInputLayout nameInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.nameInputLayout);
                                                                            if (nameInputLayout != null) {
                                                                                id = R.id.nameLabel;
                                                                                TextView nameLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.nameLabel);
                                                                                if (nameLabel != null) {
                                                                                    id = R.id.permalinkHintLabel;
                                                                                    TextView permalinkHintLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.permalinkHintLabel);
                                                                                    if (permalinkHintLabel != null) {
                                                                                        id = R.id.permalinkInput;
                                                                                        TextInputEditText permalinkInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.permalinkInput);
                                                                                        if (permalinkInput != null) {
                                                                                            id = R.id.permalinkInputLayout;
                                                                                            TextInputLayout permalinkInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.permalinkInputLayout);
                                                                                            if (permalinkInputLayout != null) {
                                                                                                id = R.id.permalinkLabel;
                                                                                                TextView permalinkLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.permalinkLabel);
                                                                                                if (permalinkLabel != null) {
                                                                                                    id = R.id.progressBar;
                                                                                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                                                                                    if (progressBar != null) {
                                                                                                        id = R.id.scrollView;
                                                                                                        // The scroll container is an ordinary child lookup.
                                                                                                        // Its cast requires NestedScrollView, so a plain
                                                                                                        // ScrollView under this id fails with
                                                                                                        // ClassCastException.
                                                                                                        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, R.id.scrollView);
                                                                                                        if (scrollView != null) {
                                                                                                            id = R.id.toolbar;
                                                                                                            // Unlike the other lookups, the result stays a plain
                                                                                                            // View with no cast, because it is only passed on to
                                                                                                            // ToolbarSaveBinding.bind and is not stored.
                                                                                                            View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                                                            if (toolbar != null) {
                                                                                                                // Any exception thrown by ToolbarSaveBinding.bind
                                                                                                                // leaves this method at once, before the remaining
                                                                                                                // ids are looked up. It is not caught here, so it
                                                                                                                // does not become the missing-view message below.
                                                                                                                ToolbarSaveBinding toolbarBinding = ToolbarSaveBinding.bind(toolbar);
                                                                                                                // id moves on only after the nested toolbar binding
                                                                                                                // has succeeded.
                                                                                                                id = R.id.tumblrInput;
                                                                                                                // Lookups resume on rootView, not on toolbar, so the
                                                                                                                // ids after the toolbar are still searched across
                                                                                                                // the whole form.
                                                                                                                TextInputEditText tumblrInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.tumblrInput);
                                                                                                                if (tumblrInput != null) {
                                                                                                                    id = R.id.tumblrInputLayout;
                                                                                                                    TextInputLayout tumblrInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tumblrInputLayout);
                                                                                                                    if (tumblrInputLayout != null) {
                                                                                                                        id = R.id.twitterButton;
                                                                                                                        SocialLinkBtn twitterButton = (SocialLinkBtn) ViewBindings.findChildViewById(rootView, R.id.twitterButton);
                                                                                                                        if (twitterButton != null) {
                                                                                                                            id = R.id.vimeoInput;
                                                                                                                            TextInputEditText vimeoInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.vimeoInput);
                                                                                                                            if (vimeoInput != null) {
                                                                                                                                id = R.id.vimeoInputLayout;
                                                                                                                                TextInputLayout vimeoInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.vimeoInputLayout);
                                                                                                                                if (vimeoInputLayout != null) {
                                                                                                                                    id = R.id.vkButton;
                                                                                                                                    SocialLinkBtn vkButton = (SocialLinkBtn) ViewBindings.findChildViewById(rootView, R.id.vkButton);
                                                                                                                                    if (vkButton != null) {
                                                                                                                                        id = R.id.youtubeInput;
                                                                                                                                        TextInputEditText youtubeInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.youtubeInput);
                                                                                                                                        if (youtubeInput != null) {
                                                                                                                                            id = R.id.youtubeInputLayout;
                                                                                                                                            TextInputLayout youtubeInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.youtubeInputLayout);
                                                                                                                                            if (youtubeInputLayout != null) {
                                                                                                                                                // Reached only when all 34 lookups and the nested
                                                                                                                                                // toolbar binding have succeeded. The root cast
                                                                                                                                                // comes last, so a rootView that is not a
                                                                                                                                                // ConstraintLayout is caught only after every child
                                                                                                                                                // was found, and it fails with ClassCastException.
                                                                                                                                                return new EditProfileBinding((ConstraintLayout) rootView, anonymousDescriptionLabel, anonymousLabel, anonymousSwitch, avatarImage, changeAvatarButton, changeCoverButton, contentLayout, deleteButton, descriptionInput, descriptionInputLayout, descriptionLabel, facebookButton, googleButton, linkInput, linkInputLayout, linksLabel, nameInput, nameInputLayout, nameLabel, permalinkHintLabel, permalinkInput, permalinkInputLayout, permalinkLabel, progressBar, scrollView, toolbarBinding, tumblrInput, tumblrInputLayout, twitterButton, vimeoInput, vimeoInputLayout, vkButton, youtubeInput, youtubeInputLayout);
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup reaches this line, and id then holds the id that was missing.
        // getResourceName gives its full package:type/entry name, for example an entry of
        // deleteButton when that view is absent, so the message can be read without mapping
        // integers back to ids.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
