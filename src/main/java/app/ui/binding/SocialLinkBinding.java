/*
 * Wraps a layout whose only view is a SocialLinkBtn. bind rejects a null view, casts it, and
 * stores it as both rootView and button, so the binding it returns has two fields referring to one
 * object.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.evnelor.android.ui.common.SocialLinkBtn;

public final class SocialLinkBinding implements ViewBinding {
    public final SocialLinkBtn rootView;

    public final SocialLinkBtn button;

    public SocialLinkBinding(SocialLinkBtn rootView, SocialLinkBtn button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public SocialLinkBtn getRoot() {
        return rootView;
    }

    public static SocialLinkBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        SocialLinkBtn button = (SocialLinkBtn) rootView;

        return new SocialLinkBinding((SocialLinkBtn) rootView, button);
    }
}
