/*
 * Binds a wallet screen whose root is a ConstraintLayout. It exposes address and rewards buttons,
 * a background image, a balance label and value, a divider, a clock button inside its frame, and
 * four action buttons (exchange, receive, send, send NFT), each with a label. bind walks sixteen
 * child lookups in a fixed order, nesting each inside the success of the previous one. Only when
 * all succeed does it cast the root and construct the binding. The first missing child ends the
 * walk and is reported by resource name in a NullPointerException.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.wallet2.WalletIds;

public final class WalletBinding implements ViewBinding {
	/**
	 * root is typed as ConstraintLayout rather than View, unlike the other bindings in this
	 * package, so callers of getRoot get the layout type directly.
	 */
	@NonNull
	public final ConstraintLayout root;
	
	@NonNull
	public final MaterialButton addressButton;
	
	@NonNull
	public final ImageView backgroundImage;
	
	@NonNull
	public final TextView balanceLabel;
	
	/**
	 * Typed as AppCompatTextView, so callers get that subclass's methods and not only TextView's.
	 */
	@NonNull
	public final AppCompatTextView balanceValue;
	
	@NonNull
	public final View buttonsDivider;
	
	@NonNull
	public final ImageButton clockButton;
	
	@NonNull
	public final FrameLayout clockLayout;
	
	@NonNull
	public final ImageButton exchangeButton;
	
	@NonNull
	public final TextView exchangeLabel;
	
	@NonNull
	public final ImageButton receiveButton;
	
	@NonNull
	public final TextView receiveLabel;
	
	@NonNull
	public final MaterialButton rewardsButton;
	
	@NonNull
	public final ImageButton sendButton;
	
	@NonNull
	public final TextView sendLabel;
	
	@NonNull
	public final ImageButton sendNftButton;
	
	@NonNull
	public final TextView sendNftLabel;
	
	public WalletBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton addressButton, @NonNull ImageView backgroundImage, @NonNull TextView balanceLabel, @NonNull AppCompatTextView balanceValue, @NonNull View buttonsDivider, @NonNull ImageButton clockButton, @NonNull FrameLayout clockLayout, @NonNull ImageButton exchangeButton, @NonNull TextView exchangeLabel, @NonNull ImageButton receiveButton, @NonNull TextView receiveLabel, @NonNull MaterialButton rewardsButton, @NonNull ImageButton sendButton, @NonNull TextView sendLabel, @NonNull ImageButton sendNftButton, @NonNull TextView sendNftLabel) {
		this.root = root;
		this.addressButton = addressButton;
		this.backgroundImage = backgroundImage;
		this.balanceLabel = balanceLabel;
		this.balanceValue = balanceValue;
		this.buttonsDivider = buttonsDivider;
		this.clockButton = clockButton;
		this.clockLayout = clockLayout;
		this.exchangeButton = exchangeButton;
		this.exchangeLabel = exchangeLabel;
		this.receiveButton = receiveButton;
		this.receiveLabel = receiveLabel;
		this.rewardsButton = rewardsButton;
		this.sendButton = sendButton;
		this.sendLabel = sendLabel;
		this.sendNftButton = sendNftButton;
		this.sendNftLabel = sendNftLabel;
	}
	
	/**
	 * Overrides ViewBinding.getRoot with a narrower return type, which Java allows as a covariant
	 * return.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return this.root;
	}
	
	@NonNull
	public static WalletBinding bind(@NonNull View rootView) {
		// id always holds the ID of the latest lookup. A null result skips every deeper if, so the
		// value that falls through to the throw is the first missing view. For example, a missing
		// clockLayout leaves id = WalletIds.clockLayout, and the nine later lookups never run.
		int id;
		id = WalletIds.addressButton;
		MaterialButton addressButton = ViewBindings.findChildViewById(rootView, id);
		if (addressButton != null) {
			id = WalletIds.backgroundImage;
			ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
			if (backgroundImage != null) {
				id = WalletIds.balanceLabel;
				TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
				if (balanceLabel != null) {
					id = WalletIds.balanceValue;
					AppCompatTextView balanceValue = ViewBindings.findChildViewById(rootView, id);
					if (balanceValue != null) {
						id = WalletIds.buttonsDivider;
						View buttonsDivider = ViewBindings.findChildViewById(rootView, id);
						if (buttonsDivider != null) {
							id = WalletIds.clockButton;
							ImageButton clockButton = ViewBindings.findChildViewById(rootView, id);
							if (clockButton != null) {
								id = WalletIds.clockLayout;
								FrameLayout clockLayout = ViewBindings.findChildViewById(rootView, id);
								if (clockLayout != null) {
									id = WalletIds.exchangeButton;
									ImageButton exchangeButton = ViewBindings.findChildViewById(rootView, id);
									if (exchangeButton != null) {
										id = WalletIds.exchangeLabel;
										TextView exchangeLabel = ViewBindings.findChildViewById(rootView, id);
										if (exchangeLabel != null) {
											id = WalletIds.receiveButton;
											ImageButton receiveButton = ViewBindings.findChildViewById(rootView, id);
											if (receiveButton != null) {
												id = WalletIds.receiveLabel;
												TextView receiveLabel = ViewBindings.findChildViewById(rootView, id);
												if (receiveLabel != null) {
													id = WalletIds.rewardsButton;
													MaterialButton rewardsButton = ViewBindings.findChildViewById(rootView, id);
													if (rewardsButton != null) {
														id = WalletIds.sendButton;
														ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
														if (sendButton != null) {
															id = WalletIds.sendLabel;
															TextView sendLabel = ViewBindings.findChildViewById(rootView, id);
															if (sendLabel != null) {
																id = WalletIds.sendNftButton;
																ImageButton sendNftButton = ViewBindings.findChildViewById(rootView, id);
																if (sendNftButton != null) {
																	id = WalletIds.sendNftLabel;
																	TextView sendNftLabel = ViewBindings.findChildViewById(rootView, id);
																	if (sendNftLabel != null) {
																		// The cast requires the view passed to bind to be a
																		// ConstraintLayout. Any other type throws
																		// ClassCastException here, and only after all
																		// sixteen children were found.
																		return new WalletBinding((ConstraintLayout) rootView, addressButton, backgroundImage, balanceLabel, balanceValue, buttonsDivider, clockButton, clockLayout, exchangeButton, exchangeLabel, receiveButton, receiveLabel, rewardsButton, sendButton, sendLabel, sendNftButton, sendNftLabel);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some lookup returned null; getResourceName converts the failed ID into
		// its resource name for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
