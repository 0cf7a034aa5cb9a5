/*
 * Maps sign-in provider names to constants, each holding a lowercase network key, which toString
 * returns, and a display name. getType matches only the lowercase keys and falls back to none for
 * null or unknown input, so "Facebook" yields none while "facebook" yields facebook.
 */
package com.evnelor.android;

public enum OAuthDataProviderType {
    none("none", "none"),
    password("password", "password"),
    facebook("facebook", "Facebook"),
    google("google", "Google"),
    twitter("twitter", "Twitter"),
    vkontakte("vkontakte", "Vkontakte");


    private final String network;
    private final String fineName;

    OAuthDataProviderType(String network, String fineName) {
        this.network = network;
        this.fineName = fineName;
    }

    public static OAuthDataProviderType getType(String name) {
        return name == null
                ? none
                : name.equals(password.toString())
                ? password
                : name.equals(facebook.toString())
                ? facebook
                : name.equals(google.toString())
                ? google
                : name.equals(twitter.toString())
                ? twitter
                : name.equals(vkontakte.toString()) ? vkontakte : none;
    }

    public boolean equalsName(String otherName) {
        // Compares against the network key only, so display names such as "Google" never match.
        return otherName != null && network.equals(otherName);
    }

    @Override
    public String toString() {
        return network;
    }

    public String getFineName() {
        return fineName;
    }
}
