/*
 * Binds the reply toggle row. inflate creates item_reply_toggle and passes it to bind, which finds
 * the single label and pairs it with the FrameLayout root. If the label is absent, bind throws
 * instead of returning.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;

/** ViewBinding for {@code item_reply_toggle.xml} */
public final class ItemReplyToggleBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final TextView label;

    public ItemReplyToggleBinding(@NonNull FrameLayout root, @NonNull TextView label) {
        this.root = root;
        this.label = label;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {return root;}

    @NonNull
    public static ItemReplyToggleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // parent may be null only when attachToParent is false, since the next line calls
        // parent.addView.
        View root = inflater.inflate(R.layout.item_reply_toggle, parent, false);
        if (attachToParent) {parent.addView(root);}
        return bind(root);
    }

    @NonNull
    public static ItemReplyToggleBinding bind(@NonNull View rootView) {
        int id = R.id.label;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            // The cast assumes the layout's top element is a FrameLayout.
            return new ItemReplyToggleBinding((FrameLayout) rootView, label);
        }
        // The failed id is turned into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
