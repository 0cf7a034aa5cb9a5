/*
 * Holds direct references to the avatar image, emoji row, text input and send button of the
 * message input layout, found by bind under a view the layout has already been inflated into. bind
 * checks the four IDs in a fixed order and either returns a binding holding all of them or throws
 * on the first one not found.
 */
package com.evnelor.android.comments.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;

/**
 * ViewBinding for {@code layout_message_input.xml}, a merge layout: the root is the view the
 * layout was inflated into (MessageInputView).
 */
public final class LayoutMessageInputBinding implements ViewBinding {
    /**
     * Stored as a plain View with no cast, so any view type can act as the root; getRoot hands
     * back exactly this object.
     */
    @NonNull public final View root;
    @NonNull public final ImageView avatarImageView;
    @NonNull public final LinearLayoutCompat emojiLayout;
    @NonNull public final EditText input;
    @NonNull public final View sendButton;

    /**
     * Public, unlike the other bindings' constructors, so callers may also assemble an instance
     * from views they found themselves without the ID checks in bind.
     */
    public LayoutMessageInputBinding(@NonNull View root, @NonNull ImageView avatarImageView,
                                     @NonNull LinearLayoutCompat emojiLayout, @NonNull EditText input,
                                     @NonNull View sendButton) {
        this.root = root;
        this.avatarImageView = avatarImageView;
        this.emojiLayout = emojiLayout;
        this.input = input;
        this.sendButton = sendButton;
    }

    @NonNull
    @Override
    public View getRoot() {return root;}

    @NonNull
    public static LayoutMessageInputBinding bind(@NonNull View rootView) {
        // Each lookup runs only if the previous one found its view, and id is reassigned just
        // before each lookup so that it still holds the failing ID when a lookup returns null.
        // Example: if input is absent, id stays R.id.input, sendButton is never searched and
        // control falls through to the throw.
        int id = R.id.avatarImageView;
        ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
        if (avatarImageView != null) {
            id = R.id.emojiLayout;
            LinearLayoutCompat emojiLayout = ViewBindings.findChildViewById(rootView, id);
            if (emojiLayout != null) {
                id = R.id.input;
                EditText input = ViewBindings.findChildViewById(rootView, id);
                if (input != null) {
                    id = R.id.sendButton;
                    View sendButton = ViewBindings.findChildViewById(rootView, id);
                    if (sendButton != null) {
                        return new LayoutMessageInputBinding(rootView, avatarImageView, emojiLayout, input,
                                sendButton);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource entry name of the ID left in id
        // goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
