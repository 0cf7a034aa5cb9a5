package com.evnelor.android.reg.mvp.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import app.resources2.AuthProvider;

import com.evnelor.core.dto.TelegramAuthRequest;
import com.facebook.AccessToken;

/**
 * Facebook has two callbacks, onFacebookConnected and onFacebookLogin, and both receive an
 * AccessToken.
 */
public interface IAuthView extends MvpView {

	void onLoginStarted();

	void onAuthSuccess();

	void showAuthError(String message);

	void onFacebookConnected(AccessToken token);

	void onAuthCancelled();

	void onFacebookLogin(AccessToken accessToken);

	/**
	 * The provider is passed alongside the Facebook id, email, name and surname.
	 */
	void onRegistered(AuthProvider provider, String facebookId,
					  String mFacebookEmail, String mFacebookName,
					  String mFacebookSurname, String s);

	void sendTelegramAuth(TelegramAuthRequest data);

}
