// Stand-in for the Torus CustomAuth SDK (not served): the settings the app passes.
package org.torusresearch.customauth.types;

/**
 * Settings kept as given; only enableOneKey, false by default, can change later.
 */
public class CustomAuthArgs {
    public final String browserRedirectUri;
    public final TorusNetwork network;
    public final String redirectUri;
    private boolean enableOneKey;

    public CustomAuthArgs(String browserRedirectUri, TorusNetwork network, String redirectUri) {
        this.browserRedirectUri = browserRedirectUri;
        this.network = network;
        this.redirectUri = redirectUri;
    }

    public boolean getEnableOneKey() {
        return enableOneKey;
    }

    public void setEnableOneKey(boolean enableOneKey) {
        this.enableOneKey = enableOneKey;
    }
}
