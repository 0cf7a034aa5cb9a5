/*
 * Binds a dialog layout with a title label, a message label and an OK button under a
 * ConstraintLayout root, which is also exposed as the layout field. bind casts the root before
 * looking up any children. It then resolves messageLabel, okButton and titleLabel in that order
 * and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

public final class MessageDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout layout;

    public final TextView messageLabel;

    public final MaterialButton okButton;

    public final TextView titleLabel;

    public MessageDialogBinding(ConstraintLayout rootView, ConstraintLayout layout,
            TextView messageLabel, MaterialButton okButton,
            TextView titleLabel) {
        this.rootView = rootView;
        this.layout = layout;
        this.messageLabel = messageLabel;
        this.okButton = okButton;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MessageDialogBinding bind(View rootView) {
        int id;
        // Casting before the labeled block means a root of another type fails with
        // ClassCastException before any child lookup is attempted.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        missingId: {
            id = R.id.messageLabel;
            TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
            if (messageLabel == null) {
                break missingId;
            }

            id = R.id.okButton;
            MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // The same cast root fills both rootView and layout, so getRoot() and layout return
            // one object.
            return new MessageDialogBinding(layout, layout, messageLabel, okButton,
                    titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
