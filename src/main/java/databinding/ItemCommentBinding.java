/*
 * Binds one comment row. inflate creates the item_comment view tree and hands it to bind, which
 * finds the author, avatar, body and four labels in turn and wraps them with the root. Callers
 * then set text and images through the public fields. Any missing child makes bind throw, so a
 * binding returned by bind has all seven child views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;

/** ViewBinding for {@code item_comment.xml} */
public final class ItemCommentBinding implements ViewBinding {
    /**
     * All eight views are final and are set once, in the constructor.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView author;
    @NonNull public final ImageView avatar;
    @NonNull public final TextView body;
    @NonNull public final TextView replyLabel;
    @NonNull public final TextView retryLabel;
    @NonNull public final TextView statusLabel;
    @NonNull public final TextView timeLabel;

    public ItemCommentBinding(@NonNull ConstraintLayout root, @NonNull TextView author,
                              @NonNull ImageView avatar, @NonNull TextView body, @NonNull TextView replyLabel,
                              @NonNull TextView retryLabel, @NonNull TextView statusLabel,
                              @NonNull TextView timeLabel) {
        this.root = root;
        this.author = author;
        this.avatar = avatar;
        this.body = body;
        this.replyLabel = replyLabel;
        this.retryLabel = retryLabel;
        this.statusLabel = statusLabel;
        this.timeLabel = timeLabel;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params. The next line
        // attaches the view only when asked, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.item_comment, parent, false);
        if (attachToParent) {parent.addView(root);}
        return bind(root);
    }

    @NonNull
    public static ItemCommentBinding bind(@NonNull View rootView) {
        // Each lookup stores its id in id before searching, so a failed lookup leaves id naming
        // that view. For example, a missing body leaves R.id.body for the error message.
        int id = R.id.author;
        TextView author = ViewBindings.findChildViewById(rootView, id);
        if (author != null) {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar != null) {
                id = R.id.body;
                TextView body = ViewBindings.findChildViewById(rootView, id);
                if (body != null) {
                    id = R.id.replyLabel;
                    TextView replyLabel = ViewBindings.findChildViewById(rootView, id);
                    if (replyLabel != null) {
                        id = R.id.retryLabel;
                        TextView retryLabel = ViewBindings.findChildViewById(rootView, id);
                        if (retryLabel != null) {
                            id = R.id.statusLabel;
                            TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
                            if (statusLabel != null) {
                                id = R.id.timeLabel;
                                TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
                                if (timeLabel != null) {
                                    // The root is cast to ConstraintLayout, so a layout whose top
                                    // element is another type fails here with ClassCastException.
                                    return new ItemCommentBinding((ConstraintLayout) rootView, author, avatar,
                                            body, replyLabel, retryLabel, statusLabel, timeLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its full resource name for the message. The
        // lookups stop at the first missing view, so only that view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
