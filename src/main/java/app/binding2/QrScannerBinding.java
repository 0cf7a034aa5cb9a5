/*
 * View binding for a ConstraintLayout screen holding a DecoratedBarcodeView, a description
 * TextView, a scan-from-photo button and a toolbar. bind finds each child by its WalletIds id and
 * throws on the first missing one, so every field of a returned binding is set. The constructor
 * lists barcodeScanner last, which differs from the field order but matches the order of the
 * lookups.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class QrScannerBinding implements ViewBinding {
    /**
     * The view that bind received, kept as the binding's root.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final DecoratedBarcodeView barcodeScanner;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final MaterialButton scanFromPhotoButton;

    @NonNull
    public final CoubToolbar toolbar;

    /**
     * Argument order is root, descriptionLabel, scanFromPhotoButton, toolbar, barcodeScanner.
     * Callers building the binding by hand must follow this order, not the field order.
     */
    public QrScannerBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView descriptionLabel,
            @NonNull MaterialButton scanFromPhotoButton,
            @NonNull CoubToolbar toolbar,
            @NonNull DecoratedBarcodeView barcodeScanner
    ) {
        this.root = root;
        this.descriptionLabel = descriptionLabel;
        this.scanFromPhotoButton = scanFromPhotoButton;
        this.toolbar = toolbar;
        this.barcodeScanner = barcodeScanner;
    }

    @NonNull
    public static QrScannerBinding bind(@NonNull View rootView) {
        // Each lookup reuses id, so the exception message names the view that failed. A layout
        // missing only the toolbar passes the first two lookups and then throws at the third.
        int id = WalletIds.descriptionLabel;
        TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (descriptionLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.scanFromPhotoButton;
        MaterialButton scanFromPhotoButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (scanFromPhotoButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.toolbar;
        CoubToolbar toolbar = (CoubToolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // This view's id is WalletIds.zxing_barcode_scanner, not an id named after the field.
        id = WalletIds.zxing_barcode_scanner;
        DecoratedBarcodeView barcodeScanner = (DecoratedBarcodeView) ViewBindings.findChildViewById(rootView, id);
        if (barcodeScanner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
        return new QrScannerBinding(
                (ConstraintLayout) rootView,
                descriptionLabel,
                scanFromPhotoButton,
                toolbar,
                barcodeScanner
        );
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
