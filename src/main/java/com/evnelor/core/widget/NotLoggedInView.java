/*
 * Shows a sign-in prompt. The constructor inflates layout_not_logged_in into this layout, hides
 * the "no thanks" text and connects the sign-up and login buttons to AuthNavigator. Each
 * show*Prompt call then sets one of three icon and message pairs to suit the screen that hosts the
 * view, and a later call replaces what an earlier one set. All child lookups go through
 * findCachedView, which keeps every id it has resolved in viewCache.
 */
package com.evnelor.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnelor.core.R;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import unnamed.AuthNavigator;
import unnamed.Views;

public final class NotLoggedInView extends ConstraintLayout {

    /**
     * The listener is static and holds only the context given at construction, not the view. It
     * opens sign-up with that context.
     */
    private static final class SignUpClickListener implements OnClickListener {

        private final Context context;

        SignUpClickListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            AuthNavigator.Companion.getInstance().openSignUp(this.context);
        }
    }

    /**
     * Works like the sign-up listener, but opens the login screen.
     */
    private static final class LoginClickListener implements OnClickListener {

        private final Context context;

        LoginClickListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            AuthNavigator.Companion.getInstance().openLogin(this.context);
        }
    }

    public final void showHomePrompt() {
        // This is the home-feed variant; the create and chat variants below differ only in the
        // image and the string.
        Views.show((ImageView) findCachedView(R.id.iconImageView));
        ((ImageView) findCachedView(R.id.iconImageView)).setImageResource(R.drawable.login_screen_home);
        ((TextView) findCachedView(R.id.messageTextView)).setText(R.string.please_sign_up_to_watch_feed);
    }

    public final void showCreatePrompt() {
        Views.show((ImageView) findCachedView(R.id.iconImageView));
        ((ImageView) findCachedView(R.id.iconImageView)).setImageResource(R.drawable.login_screen_create);
        ((TextView) findCachedView(R.id.messageTextView)).setText(R.string.please_sign_up_to_create);
    }

    public final void showChatPrompt() {
        Views.show((ImageView) findCachedView(R.id.iconImageView));
        ((ImageView) findCachedView(R.id.iconImageView)).setImageResource(R.drawable.login_screen_chat);
        ((TextView) findCachedView(R.id.messageTextView)).setText(R.string.please_sign_up_to_chat);
    }

    // Looks up child views by id, caching the results.
    public View findCachedView(int i) {
        // The map is created on first use. If an id finds no child, null is stored; the next call
        // treats that as a miss and looks the id up again. Cached views stay valid only while the
        // inflated children are not removed or replaced.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
    /**
     * Keys are Integer view ids; values are the matching child views.
     */
    public HashMap viewCache;

    public NotLoggedInView(Context context) {
        this(context, null, 0);
    }

    public NotLoggedInView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    
    public NotLoggedInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as the root attaches the layout's views as children, so the
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_not_logged_in, this);
        Views.hide((TextView) findCachedView(R.id.noThanksTextView));
        ((MaterialButton) findCachedView(R.id.signUpButton)).setOnClickListener(new SignUpClickListener(context));
        ((MaterialButton) findCachedView(R.id.loginButton)).setOnClickListener(new LoginClickListener(context));
    }
}
