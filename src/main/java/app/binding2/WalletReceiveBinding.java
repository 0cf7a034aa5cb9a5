/*
 * View binding for a receive screen: a LinearLayoutCompat with address label and value TextViews,
 * a QR ImageView, and three ActionItemView rows for copy, share and viewing in a block chain. bind
 * resolves the six children by WalletIds ids in the order address label, address value, copy, QR
 * image, share, view, and throws on the first missing one. The views are then passed to the
 * constructor with the cast root. The constructor's parameter order matches that lookup order.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;
import com.evnelor.core.widget.ActionItemView;

public final class WalletReceiveBinding implements ViewBinding {
    /**
     * Written fully qualified, but the same LinearLayoutCompat type as the import and getRoot.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat root;

    @NonNull
    public final TextView addressLabel;

    @NonNull
    public final TextView addressValue;

    @NonNull
    public final ActionItemView copyAddressItem;

    @NonNull
    public final ImageView qrImage;

    @NonNull
    public final ActionItemView shareItem;

    @NonNull
    public final ActionItemView viewInBlockChainItem;

    public WalletReceiveBinding(
            @NonNull LinearLayoutCompat root,
            @NonNull TextView addressLabel,
            @NonNull TextView addressValue,
            @NonNull ActionItemView copyAddressItem,
            @NonNull ImageView qrImage,
            @NonNull ActionItemView shareItem,
            @NonNull ActionItemView viewInBlockChainItem
    ) {
        this.root = root;
        this.addressLabel = addressLabel;
        this.addressValue = addressValue;
        this.copyAddressItem = copyAddressItem;
        this.qrImage = qrImage;
        this.shareItem = shareItem;
        this.viewInBlockChainItem = viewInBlockChainItem;
    }

    @NonNull
    public static WalletReceiveBinding bind(@NonNull View rootView) {
        // The single id variable is reassigned for each lookup, so the exception names the view
        // that failed. A layout lacking qrImage resolves three views and then throws at the fourth
        // step.
        int id = WalletIds.addressLabel;
        TextView addressLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (addressLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.addressValue;
        TextView addressValue = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (addressValue == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // copyAddressItem, shareItem and viewInBlockChainItem use the same WalletIds ids as
        // ActionItemsBinding, so one layout could satisfy both bindings.
        id = WalletIds.copyAddressItem;
        ActionItemView copyAddressItem = (ActionItemView) ViewBindings.findChildViewById(rootView, id);
        if (copyAddressItem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.qrImage;
        ImageView qrImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (qrImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.shareItem;
        ActionItemView shareItem = (ActionItemView) ViewBindings.findChildViewById(rootView, id);
        if (shareItem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.viewInBlockChainItem;
        ActionItemView viewInBlockChainItem = (ActionItemView) ViewBindings.findChildViewById(rootView, id);
        if (viewInBlockChainItem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView must be a LinearLayoutCompat, or this cast throws ClassCastException after all
        // six lookups.
        return new WalletReceiveBinding(
                (LinearLayoutCompat) rootView,
                addressLabel,
                addressValue,
                copyAddressItem,
                qrImage,
                shareItem,
                viewInBlockChainItem
        );
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
