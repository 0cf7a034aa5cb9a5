package com.evnelor.messenger.viewObjects;

import android.content.Context;
import android.view.View;

import unnamed.BaseAttachmentView;
import unnamed.CoubAttachmentView;
import unnamed.Intrinsics;
import unnamed.ViewFactory;

/**
 * Builds the attachment view for urls containing "evnelor.com/view/". Only this package can create
 * one.
 */
public final class CoubViewFactory implements ViewFactory {
    CoubViewFactory() {}

    @Override
    public View createView(Context context) {
        return (View) createAttachmentView(context);
    }

    public BaseAttachmentView createAttachmentView(Context context) {
        Intrinsics.b(context, "context");
        return (BaseAttachmentView) new CoubAttachmentView(context);
    }
}
