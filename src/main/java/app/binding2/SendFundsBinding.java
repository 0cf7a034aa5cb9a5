/*
 * View binding for a send screen: a ConstraintLayout with an address input, an amount input, a
 * send button and a toolbar. bind resolves the four children by WalletIds ids in that order and
 * throws on the first absent one. It then casts the root and passes everything to the constructor,
 * which only stores the references. All fields are final and non-null once bind returns.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;
import com.evnelor.android.wallet.presentation.widget.AddressInputLayout;
import com.evnelor.android.wallet.presentation.widget.AmountInputLayout;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

public final class SendFundsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AddressInputLayout addressInputLayout;

    @NonNull
    public final AmountInputLayout amountInputLayout;

    @NonNull
    public final MaterialButton sendButton;

    @NonNull
    public final CoubToolbar toolbar;

    public SendFundsBinding(
            @NonNull ConstraintLayout root,
            @NonNull AddressInputLayout addressInputLayout,
            @NonNull AmountInputLayout amountInputLayout,
            @NonNull MaterialButton sendButton,
            @NonNull CoubToolbar toolbar
    ) {
        this.root = root;
        this.addressInputLayout = addressInputLayout;
        this.amountInputLayout = amountInputLayout;
        this.sendButton = sendButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public static SendFundsBinding bind(@NonNull View rootView) {
        // AddressInputLayout and AmountInputLayout are custom widget types; each cast assumes the
        // view at that id has the matching class, or ClassCastException is thrown.
        int id = WalletIds.addressInputLayout;
        AddressInputLayout addressInputLayout = (AddressInputLayout) ViewBindings.findChildViewById(rootView, id);
        if (addressInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.amountInputLayout;
        AmountInputLayout amountInputLayout = (AmountInputLayout) ViewBindings.findChildViewById(rootView, id);
        if (amountInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Reusing id means the exception message always reports the current lookup. With the send
        // button missing, the two inputs resolve and this step throws.
        id = WalletIds.sendButton;
        MaterialButton sendButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (sendButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.toolbar;
        CoubToolbar toolbar = (CoubToolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView must be a ConstraintLayout for this cast to succeed.
        return new SendFundsBinding(
                (ConstraintLayout) rootView,
                addressInputLayout,
                amountInputLayout,
                sendButton,
                toolbar
        );
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
