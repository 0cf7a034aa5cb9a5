/*
 * View binding for a LinearLayoutCompat root with one MaterialButton child. bind throws if the
 * button is missing or the root has a different type. Otherwise it returns both references.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;
import com.google.android.material.button.MaterialButton;

public final class WaitingButtonBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final MaterialButton waitingButton;

    public WaitingButtonBinding(@NonNull LinearLayoutCompat root, @NonNull MaterialButton waitingButton) {
        this.root = root;
        this.waitingButton = waitingButton;
    }

    @NonNull
    public static WaitingButtonBinding bind(@NonNull View rootView) {
        // The single lookup; a missing button raises a NullPointerException naming the resource.
        int id = WalletIds.waitingButton;
        MaterialButton waitingButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (waitingButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // ClassCastException if rootView is not a LinearLayoutCompat.
        return new WaitingButtonBinding((LinearLayoutCompat) rootView, waitingButton);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
