/*
 * Lists comments under the coub header: for each comment in the controller's data it adds one
 * model keyed by the comment id, after the base class has added the coub model, and shows them all
 * in a single linear column.
 */
package com.evnelor.android.coubPage;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Comment;
import unnamed.CommentModel_;
import kotlin.jvm.internal.Intrinsics;

public final class CommentsController extends CoubPageController<Comment> {

    @Override
    public void buildDataModels() {
        for (Comment comment : getData$app_release()) {
            CommentModel_ model = new CommentModel_();
            model.id(comment.getId());
            model.comment(comment);
            model.addTo(this);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new LinearLayoutManager(context);
    }
}
