/*
 * Factory that makes the attachment view for a url that is null or blank, as chosen by
 * AttachmentViewObject.
 */
package com.evnelor.messenger.viewObjects;

import android.content.Context;

import unnamed.AttachmentFactory;
import unnamed.BaseAttachmentView;
import unnamed.EmptyUrlAttachmentView;

public final class EmptyUrlAttachmentViewFactory implements AttachmentFactory<BaseAttachmentView> {
    @Override
    public BaseAttachmentView create(Context context) {
        return new EmptyUrlAttachmentView(context);
    }
}
