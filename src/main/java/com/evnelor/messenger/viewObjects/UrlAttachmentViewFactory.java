/*
 * Factory that makes the ordinary link attachment view used for any non-blank url that is not a
 * Coub link.
 */
package com.evnelor.messenger.viewObjects;

import android.content.Context;

import unnamed.AttachmentFactory;
import unnamed.BaseAttachmentView;
import unnamed.LinkAttachmentView;

public final class UrlAttachmentViewFactory implements AttachmentFactory<BaseAttachmentView> {
    @Override
    public BaseAttachmentView create(Context context) {
        return new LinkAttachmentView(context);
    }
}
