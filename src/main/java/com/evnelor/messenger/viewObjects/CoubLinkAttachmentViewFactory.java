/*
 * Factory that makes the Coub link attachment view, chosen by AttachmentViewObject when the url
 * contains its view path.
 */
package com.evnelor.messenger.viewObjects;

import android.content.Context;

import unnamed.AttachmentFactory;
import unnamed.BaseAttachmentView;
import unnamed.CoubLinkAttachmentView;

public final class CoubLinkAttachmentViewFactory implements AttachmentFactory<BaseAttachmentView> {
    @Override
    public BaseAttachmentView create(Context context) {
        return new CoubLinkAttachmentView(context);
    }
}
