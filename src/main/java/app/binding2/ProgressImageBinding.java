/*
 * Holds typed references to a progress bar and an image found under one inflated root view. The
 * static bind looks up both children by ID and throws if either is absent; callers then read the
 * public fields or getRoot.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;

public final class ProgressImageBinding implements ViewBinding {
	@NonNull
	public final View root;
	
	@NonNull
	public final ProgressBar progressBar;
	
	@NonNull
	public final ImageView progressImage;
	
	public ProgressImageBinding(@NonNull View root, @NonNull ProgressBar progressBar, @NonNull ImageView progressImage) {
		this.root = root;
		this.progressBar = progressBar;
		this.progressImage = progressImage;
	}
	
	@Override
	@NonNull
	public View getRoot() {
		return this.root;
	}
	
	@NonNull
	public static ProgressImageBinding bind(@NonNull View rootView) {
		// id is reassigned before each lookup, so when a lookup returns null it still holds the ID
		// that failed, and the exception names that view.
		int id;
		id = WalletIds.progressBar;
		ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
		if (progressBar != null) {
			id = WalletIds.progressImage;
			ImageView progressImage = ViewBindings.findChildViewById(rootView, id);
			if (progressImage != null) {
				return new ProgressImageBinding(rootView, progressBar, progressImage);
			}
		}
		// Reached only after a null lookup; getResourceName turns the failed numeric ID into a
		// readable resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
