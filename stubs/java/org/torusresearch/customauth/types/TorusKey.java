// Stand-in for the Torus CustomAuth SDK (not served): a key and its Ethereum address.
package org.torusresearch.customauth.types;

import java.math.BigInteger;

public class TorusKey {
    private final BigInteger privateKey;
    private final String publicAddress;

    public TorusKey(BigInteger privateKey, String publicAddress) {
        this.privateKey = privateKey;
        this.publicAddress = publicAddress;
    }

    public BigInteger getPrivateKey() {
        return privateKey;
    }

    public String getPublicAddress() {
        return publicAddress;
    }
}
