package com.evnelor.android.reg.mvp.view;

import android.content.Intent;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.evnelor.core.model.CheckUniquenessResponse;

public interface IRegistrationProcessorView extends MvpView {

	/**
	 * Errors arrive as a message with its source and raw text, as a string resource with its
	 * source, or as an int in showErrorRes.
	 */
	void showValidationErrors(String message, String source, String rawError);

	void setLoading(boolean enable);

	void showFieldError(int resourceId, String source);

	void showErrorRes(int connectionStatusCode);

	void startIntent(Intent intent);

	void hideKeyboard();

	void showUniquenessResult(CheckUniquenessResponse.Result result);

	void showEmailError(String apiToken);

	void showNameError(String apiToken);

	void showPasswordError(String token);
}
