/*
 * Builds a new LinkAttachmentView on each call. createView returns the same object that
 * createAttachmentView creates, typed as View.
 */
package com.evnelor.messenger.viewObjects;

import android.content.Context;
import android.view.View;

import unnamed.BaseAttachmentView;
import unnamed.Intrinsics;
import unnamed.LinkAttachmentView;
import unnamed.ViewFactory;

/**
 * Chosen for non-blank urls without "evnelor.com/view/". It builds a LinkAttachmentView.
 */
public final class PlaceholderViewFactory implements ViewFactory {
    /**
     * The constructor is package-private, so only classes in this package can create the factory.
     */
    PlaceholderViewFactory() {}

    @Override
    public View createView(Context context) {
        return (View) createAttachmentView(context);
    }

    public BaseAttachmentView createAttachmentView(Context context) {
        Intrinsics.b(context, "context");
        return (BaseAttachmentView) new LinkAttachmentView(context);
    }
}
