package com.evnelor.android.reg.mvp.view;

import android.content.Intent;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.evnelor.core.model.CheckUniquenessResponse;

public interface IRegistrationProcessorView extends MvpView {

	/**
	 * Errors arrive as per-field strings, as one error keyed by field id, or as an int in
	 * showErrorRes.
	 */
	void showValidationErrors(String usernameError, String emailError, String passwordError);

	void setLoading(boolean enable);

	void showFieldError(int fieldId, String errorMessage);

	void showErrorRes(int errorMessage);

	void startIntent(Intent intent);

	void hideKeyboard();

	void showUniquenessResult(CheckUniquenessResponse.Result result);

	void showEmailError(String error);

	void showNameError(String error);

	void showPasswordError(String error);
}
