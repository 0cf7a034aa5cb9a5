/*
 * Authentication callbacks: login start, success, cancellation and error text, Facebook connection
 * and login with an AccessToken, a completed registration with its provider and credentials, and
 * sending a Telegram auth request. IAccountEditView and IChannelSettingsView extend it without
 * adding methods.
 */
package com.evnelor.android.reg.mvp.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import app.resources2.AuthProvider;

import com.evnelor.core.dto.TelegramAuthRequest;
import com.facebook.AccessToken;

public interface IAuthView extends MvpView {

	void onLoginStarted();

	void onAuthSuccess();

	void showAuthError(String message);

	void onFacebookConnected(AccessToken token);

	void onAuthCancelled();

	void onFacebookLogin(AccessToken accessToken);

	/**
	 * The provider is passed alongside the uid, token, secret, email and phone number.
	 */
	void onRegistered(AuthProvider provider, String uid,
					  String token, String secret,
					  String email, String phoneNumber);

	void sendTelegramAuth(TelegramAuthRequest data);

}
