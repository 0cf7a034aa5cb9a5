/*
 * Binds the exchange-soon bottom sheet. inflate builds the view tree and passes it to bind, which
 * finds the close button and wraps it with the root in one object. If the button is missing, bind
 * throws instead of returning a partial binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

import app.wallet2.WalletLayouts;

/** ViewBinding for {@code bottom_sheet_exchange_soon.xml} */
public final class BottomSheetExchangeSoonBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final MaterialButton closeButton;

    public BottomSheetExchangeSoonBinding(@NonNull LinearLayout root, @NonNull MaterialButton closeButton) {
        this.root = root;
        this.closeButton = closeButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {return root;}

    @NonNull
    public static BottomSheetExchangeSoonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                         boolean attachToParent) {
        // The view is inflated with attachToParent false, so a non-null parent only supplies
        // layout params. The next line adds the view only when asked, and then parent must not be
        // null.
        View root = inflater.inflate(WalletLayouts.bottom_sheet_exchange_soon, parent, false);
        if (attachToParent) {parent.addView(root);}
        return bind(root);
    }

    @NonNull
    public static BottomSheetExchangeSoonBinding bind(@NonNull View rootView) {
        int id = R.id.closeButton;
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            // The cast assumes the layout's top element is a LinearLayout; any other root type
            // fails here with ClassCastException.
            return new BottomSheetExchangeSoonBinding((LinearLayout) rootView, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
