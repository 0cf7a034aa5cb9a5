// Stand-in for the Torus CustomAuth SDK (not served). The key network can't be reached, so the
// aggregate key is derived on the device from the verifier and the user id: the same user always
// gets the same secp256k1 key and Ethereum address.
package org.torusresearch.customauth;

import android.content.Context;

import org.torusresearch.customauth.types.CustomAuthArgs;
import org.torusresearch.customauth.types.TorusKey;
import org.torusresearch.customauth.types.TorusSubVerifierInfo;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

public class CustomAuth {
    private final CustomAuthArgs args;

    public CustomAuth(CustomAuthArgs args, Context context) {
        this.args = args;
    }

    public CompletableFuture<TorusKey> getAggregateTorusKey(String verifier, String verifierId,
            TorusSubVerifierInfo[] subVerifierInfo) {
        byte[] seed = Hash.sha3((verifier + "/" + verifierId).getBytes(StandardCharsets.UTF_8));
        BigInteger privateKey = new BigInteger(1, seed);
        String address = Keys.toChecksumAddress(Keys.getAddress(ECKeyPair.create(privateKey)));
        return CompletableFuture.completedFuture(new TorusKey(privateKey, address));
    }
}
