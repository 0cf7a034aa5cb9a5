// Stand-in for Firebase Authentication's OAuthCredential (com.google.firebase.auth): the provider's
// access token and secret. Own code.
package com.google.firebase.auth;

public final class OAuthCredential extends AuthCredential {
    private final String accessToken;
    private final String secret;

    public OAuthCredential(String provider, String accessToken, String secret) {
        super(provider);
        this.accessToken = accessToken;
        this.secret = secret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }
}
