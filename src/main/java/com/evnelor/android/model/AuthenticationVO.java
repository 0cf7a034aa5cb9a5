/*
 * Authentication record: ids, provider, and the username from that provider; SerializedName gives
 * the snake_case JSON keys.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

public class AuthenticationVO {

	public int id;
	@SerializedName("user_id")
	public int userId;
	@SerializedName("channel_id")
	public int channel_id;
	public String provider;
	@SerializedName("username_from_provider")
	public String usernameFromProvider;

}
