/*
 * Supplies an ImageAttachmentView for an attachment. createView only widens createAttachmentView's
 * result to View, so each call yields a fresh view.
 */
package com.evnelor.messenger.viewObjects;

import android.content.Context;
import android.view.View;

import unnamed.BaseAttachmentView;
import unnamed.ImageAttachmentView;
import unnamed.Intrinsics;
import unnamed.ViewFactory;

public final class LinkViewFactory implements ViewFactory {
    /**
     * The constructor is package-private, so only this package can instantiate the factory.
     */
    LinkViewFactory() {}

    @Override
    public View createView(Context context) {
        return (View) createAttachmentView(context);
    }

    public BaseAttachmentView createAttachmentView(Context context) {
        Intrinsics.b(context, "context");
        return (BaseAttachmentView) new ImageAttachmentView(context);
    }
}
