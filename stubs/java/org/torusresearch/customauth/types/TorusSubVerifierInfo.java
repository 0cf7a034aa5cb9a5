// Stand-in for the Torus CustomAuth SDK (not served): a sub-verifier and its id token.
package org.torusresearch.customauth.types;

public class TorusSubVerifierInfo {
    public final String verifier;
    public final String idToken;

    public TorusSubVerifierInfo(String verifier, String idToken) {
        this.verifier = verifier;
        this.idToken = idToken;
    }
}
