/*
 * Binds a recent-searches panel whose LinearLayout root holds a clear button, a list and a text
 * view. The root is also exposed as content. bind requires the three children in order and throws
 * a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;

public final class RecentSearchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView buttonClear;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ListView recentList;

    @NonNull
    public final TextView textView4;

    /**
     * The parameter order (buttonClear, recentList, content, textView4) differs from the field
     * order, and bind's call must follow these parameters.
     */
    public RecentSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonClear,
            @NonNull ListView recentList, @NonNull LinearLayout content,
            @NonNull TextView textView4) {
        this.rootView = rootView;
        this.buttonClear = buttonClear;
        this.recentList = recentList;
        this.content = content;
        this.textView4 = textView4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecentSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.buttonClear;
            TextView buttonClear = ViewBindings.findChildViewById(rootView, id);
            if (buttonClear == null) {
                break missingId;
            }

            id = R.id.recentList;
            ListView recentList = ViewBindings.findChildViewById(rootView, id);
            if (recentList == null) {
                break missingId;
            }

            // content is the root itself, cast to LinearLayout and not looked up, so content and
            // rootView are the same object and this step can never take the missing-view path.
            LinearLayout content = (LinearLayout) rootView;

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            // A root that is not a LinearLayout has already thrown ClassCastException at the
            // content cast, before the textView4 lookup.
            return new RecentSearchBinding((LinearLayout) rootView, buttonClear, recentList, content,
                    textView4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
