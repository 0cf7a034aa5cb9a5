/*
 * Main screen callbacks for an email verification prompt, a mobile banner, and connection ready or
 * failed events. applyDesign receives title and description text resources, a primary button
 * background color string and a material ShapeAppearanceModel.
 */
package com.evnelor.android.mvp.view;

import app.text.TextResource;

import com.evnelor.core.entities.MobileBanner;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MainView extends MvpView {
	void verifyEmail(String email);

	void applyDesign(
			TextResource title,
			TextResource description,
			String primaryButtonBackgroundColor,
			ShapeAppearanceModel shapeAppearanceModel
	);

	void showBanner(MobileBanner banner);

	void onConnectionReady();

	void onConnectionFailed();
}
