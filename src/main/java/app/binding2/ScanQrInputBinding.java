/*
 * Collects a hint label, a text input with its layout, and a scan button from one inflated root
 * view into final fields, so callers reach them without repeated lookups. The static bind looks up
 * the four children in a fixed order and returns a binding only when all are found. Otherwise it
 * throws, naming the first missing ID.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.wallet2.WalletIds;

public final class ScanQrInputBinding implements ViewBinding {
	@NonNull
	public final View root;
	
	@NonNull
	public final TextView hintLabel;
	
	@NonNull
	public final TextInputEditText input;
	
	@NonNull
	public final TextInputLayout inputLayout;
	
	@NonNull
	public final MaterialButton scanQrButton;
	
	public ScanQrInputBinding(@NonNull View root, @NonNull TextView hintLabel, @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout, @NonNull MaterialButton scanQrButton) {
		this.root = root;
		this.hintLabel = hintLabel;
		this.input = input;
		this.inputLayout = inputLayout;
		this.scanQrButton = scanQrButton;
	}
	
	@Override
	@NonNull
	public View getRoot() {
		return this.root;
	}
	
	@NonNull
	public static ScanQrInputBinding bind(@NonNull View rootView) {
		// Tracks the ID of the lookup in progress; the nested ifs stop at the first null, so the
		// value left here is exactly the missing view's ID.
		int id;
		id = WalletIds.hintLabel;
		TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
		if (hintLabel != null) {
			id = WalletIds.input;
			TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
			if (input != null) {
				id = WalletIds.inputLayout;
				TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
				if (inputLayout != null) {
					id = WalletIds.scanQrButton;
					MaterialButton scanQrButton = ViewBindings.findChildViewById(rootView, id);
					if (scanQrButton != null) {
						// The root is stored as the plain View that bind received, with no cast,
						// so getRoot returns that same view.
						return new ScanQrInputBinding(rootView, hintLabel, input, inputLayout, scanQrButton);
					}
				}
			}
		}
		// getResourceName resolves the numeric ID against the root's resources, so the message
		// shows a name rather than a number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
