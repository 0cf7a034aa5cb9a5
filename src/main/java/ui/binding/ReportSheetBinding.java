/*
 * Typed access to a report layout rooted at a LinearLayout: a title TextView, a NestedScrollView,
 * a ConstraintLayout button area, a Flow helper and five ActionItemView choices. bind() looks up
 * all nine children by id in alphabetical order and constructs the binding only when each one is
 * found. Otherwise it throws with the resource name of the first missing child. The root is cast
 * only after every lookup succeeds.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.core.widget.ActionItemView;

import app.resources2.ViewIds;

public final class ReportSheetBinding implements ViewBinding {
    /**
     * The LinearLayout that bind() received; its cast is the last check before construction.
     */
    @NonNull public final LinearLayout root;
    /**
     * A nested ConstraintLayout; because the root is the LinearLayout, code that needs the
     * ConstraintLayout must use this field and not getRoot().
     */
    @NonNull public final ConstraintLayout buttonLayout;
    @NonNull public final ActionItemView copyrightItem;
    @NonNull public final Flow flow;
    @NonNull public final ActionItemView otherItem;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final ActionItemView sexItem;
    @NonNull public final ActionItemView spamItem;
    @NonNull public final TextView title;
    @NonNull public final ActionItemView violenceItem;

    /**
     * Ten parameters, five of them the same type; pass them in field order, as bind() does.
     */
    public ReportSheetBinding(@NonNull LinearLayout root, @NonNull ConstraintLayout buttonLayout,
                              @NonNull ActionItemView copyrightItem, @NonNull Flow flow,
                              @NonNull ActionItemView otherItem, @NonNull NestedScrollView scrollView,
                              @NonNull ActionItemView sexItem, @NonNull ActionItemView spamItem,
                              @NonNull TextView title, @NonNull ActionItemView violenceItem) {
        this.root = root;
        this.buttonLayout = buttonLayout;
        this.copyrightItem = copyrightItem;
        this.flow = flow;
        this.otherItem = otherItem;
        this.scrollView = scrollView;
        this.sexItem = sexItem;
        this.spamItem = spamItem;
        this.title = title;
        this.violenceItem = violenceItem;
    }


    /**
     * Returns the LinearLayout root, not buttonLayout.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {return root;}

    @NonNull
    public static ReportSheetBinding bind(@NonNull View rootView) {
        // Each lookup searches below rootView, so a child nested inside buttonLayout or scrollView
        // is still found as long as its id is present.
        int id = ViewIds.buttonLayout;
        ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
        if (buttonLayout != null) {
            id = ViewIds.copyrightItem;
            ActionItemView copyrightItem = ViewBindings.findChildViewById(rootView, id);
            if (copyrightItem != null) {
                id = ViewIds.flow;
                Flow flow = ViewBindings.findChildViewById(rootView, id);
                if (flow != null) {
                    id = ViewIds.otherItem;
                    ActionItemView otherItem = ViewBindings.findChildViewById(rootView, id);
                    if (otherItem != null) {
                        id = ViewIds.scrollView;
                        NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                            id = ViewIds.sexItem;
                            ActionItemView sexItem = ViewBindings.findChildViewById(rootView, id);
                            if (sexItem != null) {
                                id = ViewIds.spamItem;
                                ActionItemView spamItem = ViewBindings.findChildViewById(rootView, id);
                                if (spamItem != null) {
                                    // The id is ViewIds.title for the field title; if it is
                                    // absent, the message names title and violenceItem is never
                                    // checked.
                                    id = ViewIds.title;
                                    TextView title = ViewBindings.findChildViewById(rootView, id);
                                    if (title != null) {
                                        id = ViewIds.violenceItem;
                                        ActionItemView violenceItem = ViewBindings.findChildViewById(rootView, id);
                                        if (violenceItem != null) {
                                            // Last step, reached only when all nine children are
                                            // non-null.
                                            return new ReportSheetBinding((LinearLayout) rootView, buttonLayout,
                                                    copyrightItem, flow, otherItem, scrollView, sexItem, spamItem,
                                                    title, violenceItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the lookup that failed, so the message points at one resource even when several
        // are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
