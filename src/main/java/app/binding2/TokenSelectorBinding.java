/*
 * Gives typed access to the views of a token selector: labels for the available amount, the token
 * and an error, a choose-token image button, and a text input with its layout. bind looks up the
 * seven children of an already inflated root by ID, each only after the previous one was found,
 * and builds the binding from them. The first absent view aborts with a NullPointerException
 * carrying its resource name. The fields are final and public, so each binding stays tied to one
 * view tree.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.wallet2.WalletIds;

public final class TokenSelectorBinding implements ViewBinding {
	@NonNull
	public final View root;
	
	@NonNull
	public final TextView availableLabel;
	
	@NonNull
	public final TextView availableValue;
	
	@NonNull
	public final ImageButton chooseTokenButton;
	
	@NonNull
	public final TextView errorLabel;
	
	@NonNull
	public final TextInputEditText input;
	
	@NonNull
	public final TextInputLayout inputLayout;
	
	@NonNull
	public final TextView tokenLabel;
	
	public TokenSelectorBinding(@NonNull View root, @NonNull TextView availableLabel, @NonNull TextView availableValue, @NonNull ImageButton chooseTokenButton, @NonNull TextView errorLabel, @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout, @NonNull TextView tokenLabel) {
		this.root = root;
		this.availableLabel = availableLabel;
		this.availableValue = availableValue;
		this.chooseTokenButton = chooseTokenButton;
		this.errorLabel = errorLabel;
		this.input = input;
		this.inputLayout = inputLayout;
		this.tokenLabel = tokenLabel;
	}
	
	@Override
	@NonNull
	public View getRoot() {
		return this.root;
	}
	
	@NonNull
	public static TokenSelectorBinding bind(@NonNull View rootView) {
		// Holds the ID being searched for. Each nested if is entered only on success, so after a
		// failure this names the missing view. For example, if errorLabel is null, control falls
		// out with id = WalletIds.errorLabel, and input, inputLayout and tokenLabel are never
		// searched.
		int id;
		id = WalletIds.availableLabel;
		TextView availableLabel = ViewBindings.findChildViewById(rootView, id);
		if (availableLabel != null) {
			id = WalletIds.availableValue;
			TextView availableValue = ViewBindings.findChildViewById(rootView, id);
			if (availableValue != null) {
				id = WalletIds.chooseTokenButton;
				ImageButton chooseTokenButton = ViewBindings.findChildViewById(rootView, id);
				if (chooseTokenButton != null) {
					id = WalletIds.errorLabel;
					TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
					if (errorLabel != null) {
						id = WalletIds.input;
						TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
						if (input != null) {
							id = WalletIds.inputLayout;
							TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
							if (inputLayout != null) {
								id = WalletIds.tokenLabel;
								TextView tokenLabel = ViewBindings.findChildViewById(rootView, id);
								if (tokenLabel != null) {
									return new TokenSelectorBinding(rootView, availableLabel, availableValue, chooseTokenButton, errorLabel, input, inputLayout, tokenLabel);
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some lookup returned null; the resolved resource name makes the
		// exception say which required view was absent from the layout.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
