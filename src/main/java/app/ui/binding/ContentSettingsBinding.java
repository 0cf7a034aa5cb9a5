/*
 * Holds typed references to the views of a content settings screen whose root is a
 * ConstraintLayout, resolved once from a hierarchy that is already inflated. bind looks up each
 * child id in a fixed order, stops at the first one that is absent, and throws a
 * NullPointerException that names it. Only when all eight children are found does bind cast the
 * root and pass everything to the constructor. The instance keeps no other state, and getRoot
 * returns the same root view that was given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.settings.contentsettings.ContentSettingsItemView;
import com.evnelor.core.widget.CoubToolbar;

/**
 * Every field is public and final and is set once by the constructor, so callers read the views
 * straight off the instance and the set of views cannot change after bind returns.
 */
public final class ContentSettingsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; every other field is found by searching
     * below it.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ContentSettingsItemView ageRestrictedItemView;
    @NonNull
    public final ComposeView composeOverlay;
    @NonNull
    public final TextView currentFeedLabel;
    @NonNull
    public final TextView descriptionFeedLabel;
    @NonNull
    public final TextView feedDefaultLabel;
    @NonNull
    public final LinearLayout feedDefaultLayout;
    @NonNull
    public final CoubToolbar toolbar;
    @NonNull
    public final ContentSettingsItemView translationItemView;

    public ContentSettingsBinding(@NonNull ConstraintLayout root, @NonNull ContentSettingsItemView ageRestrictedItemView, @NonNull ComposeView composeOverlay, @NonNull TextView currentFeedLabel, @NonNull TextView descriptionFeedLabel, @NonNull TextView feedDefaultLabel, @NonNull LinearLayout feedDefaultLayout, @NonNull CoubToolbar toolbar, @NonNull ContentSettingsItemView translationItemView) {
        this.root = root;
        this.ageRestrictedItemView = ageRestrictedItemView;
        this.composeOverlay = composeOverlay;
        this.currentFeedLabel = currentFeedLabel;
        this.descriptionFeedLabel = descriptionFeedLabel;
        this.feedDefaultLabel = feedDefaultLabel;
        this.feedDefaultLayout = feedDefaultLayout;
        this.toolbar = toolbar;
        this.translationItemView = translationItemView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * rootView must be the root of this layout: the lookups search the views below it, and the
     * final cast throws ClassCastException if it is not a ConstraintLayout, though only after all
     * eight children were found. The ids are checked in alphabetical order.
     */
    @NonNull
    public static ContentSettingsBinding bind(@NonNull View rootView) {
        // id holds the id being looked up. A null result falls through to the throw, which reports
        // this id, so each assignment must come before its lookup.
        int id = R.id.ageRestrictedItemView;
        // Each cast assumes the view under that id has the declared type; a view of another type
        // raises ClassCastException here instead of the missing-view message.
        ContentSettingsItemView ageRestrictedItemView = (ContentSettingsItemView) ViewBindings.findChildViewById(rootView, R.id.ageRestrictedItemView);
        if (ageRestrictedItemView != null) {
            id = R.id.composeOverlay;
            ComposeView composeOverlay = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.composeOverlay);
            if (composeOverlay != null) {
                id = R.id.currentFeedLabel;
                TextView currentFeedLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.currentFeedLabel);
                if (currentFeedLabel != null) {
                    id = R.id.descriptionFeedLabel;
                    TextView descriptionFeedLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.descriptionFeedLabel);
                    if (descriptionFeedLabel != null) {
                        id = R.id.feedDefaultLabel;
                        TextView feedDefaultLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.feedDefaultLabel);
                        if (feedDefaultLabel != null) {
                            id = R.id.feedDefaultLayout;
                            LinearLayout feedDefaultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.feedDefaultLayout);
                            if (feedDefaultLayout != null) {
                                id = R.id.toolbar;
                                CoubToolbar toolbar = (CoubToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                if (toolbar != null) {
                                    id = R.id.translationItemView;
                                    ContentSettingsItemView translationItemView = (ContentSettingsItemView) ViewBindings.findChildViewById(rootView, R.id.translationItemView);
                                    if (translationItemView != null) {
                                        // Reached only when every lookup returned non-null. For
                                        // example, if composeOverlay and toolbar are both absent,
                                        // the search stops at composeOverlay, so the message names
                                        // it and toolbar is never looked up.
                                        return new ContentSettingsBinding((ConstraintLayout) rootView, ageRestrictedItemView, composeOverlay, currentFeedLabel, descriptionFeedLabel, feedDefaultLabel, feedDefaultLayout, toolbar, translationItemView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message carries a readable id rather than an integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
