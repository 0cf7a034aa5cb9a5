/*
 * View binding for a LinearLayoutCompat root with four ActionItemView children. bind looks up each
 * child by its WalletIds id, in field order, and throws on the first one it cannot find. A binding
 * returned by bind therefore has every field set. The constructor only stores the views it is
 * given, so the binding holds no state beyond these references.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;
import com.evnelor.core.widget.ActionItemView;

public final class ActionItemsBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final ActionItemView copyAddressItem;

    @NonNull
    public final ActionItemView sendNftCoubItem;

    @NonNull
    public final ActionItemView shareItem;

    @NonNull
    public final ActionItemView viewInBlockChainItem;

    public ActionItemsBinding(
            @NonNull LinearLayoutCompat root,
            @NonNull ActionItemView copyAddressItem,
            @NonNull ActionItemView sendNftCoubItem,
            @NonNull ActionItemView shareItem,
            @NonNull ActionItemView viewInBlockChainItem
    ) {
        this.root = root;
        this.copyAddressItem = copyAddressItem;
        this.sendNftCoubItem = sendNftCoubItem;
        this.shareItem = shareItem;
        this.viewInBlockChainItem = viewInBlockChainItem;
    }

    @NonNull
    public static ActionItemsBinding bind(@NonNull View rootView) {
        // id is reused for each lookup, so the error message always names the id that just failed.
        // For example, if shareItem is absent, the first two lookups succeed and the third throws
        // with that resource's name.
        int id = WalletIds.copyAddressItem;
        ActionItemView copyAddressItem = (ActionItemView) ViewBindings.findChildViewById(rootView, id);
        if (copyAddressItem == null) {
            // A NullPointerException is thrown rather than a null returned; getResourceName turns
            // the int id into a readable name for the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.sendNftCoubItem;
        ActionItemView sendNftCoubItem = (ActionItemView) ViewBindings.findChildViewById(rootView, id);
        if (sendNftCoubItem == null) {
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

        // The root cast requires rootView to be a LinearLayoutCompat; any other view type throws
        // ClassCastException here, after all four lookups have passed.
        return new ActionItemsBinding(
                (LinearLayoutCompat) rootView,
                copyAddressItem,
                sendNftCoubItem,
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
