/*
 * Names the ways a user can sign in, and each constant carries a label identical to its own name,
 * which toString returns; fromName maps stored text back to a constant, and all returns a fresh
 * array listing every one.
 */
package app.resources2;

public enum AuthProvider {
	none("none"),
	firebase_auth("firebase_auth"),
	password("password"),
	facebook("facebook"),
	google("google"),
	twitter("twitter"),
	vkontakte("vkontakte"),
	telegram("telegram");

	AuthProvider(String label) {
		this.label = label;
	}

	public static AuthProvider[] all() {
		return new AuthProvider[]{
			none,
			firebase_auth,
			password,
			facebook,
			google,
			twitter,
			vkontakte,
			telegram
		};
	}

	/**
	 * Unknown text, null and the label none all yield none; digits also maps to firebase_auth, and
	 * matching is exact and case-sensitive, so Google gives none.
	 */
	public static AuthProvider fromName(String name) {
		if (name == null) {
			return none;
		}

		// legacy provider name
		if ("digits".equals(name)) {
			return firebase_auth;
		}

		if (name.equals(firebase_auth.toString())) {
			return firebase_auth;
		}

		if (name.equals(password.toString())) {
			return password;
		}

		if (name.equals(facebook.toString())) {
			return facebook;
		}

		if (name.equals(google.toString())) {
			return google;
		}

		if (name.equals(twitter.toString())) {
			return twitter;
		}

		if (name.equals(vkontakte.toString())) {
			return vkontakte;
		}

		if (name.equals(telegram.toString())) {
			return telegram;
		}

		return none;
	}

	@Override
	public String toString() {
		return label;
	}

	public final String label;
}
