/*
 * Turns a hex-encoded private key into a pair of Base58 strings: the private key bytes first, then
 * the public key derived from them.
 */
package app.wallet.keys

import crypto.KeyProvider
import org.web3j.utils.Numeric

object AddressDeriver {

    fun deriveWalletKeys(secp256k1: String): Pair<String, String> {
        val privateKeyBytes = Numeric.hexStringToByteArray(secp256k1)
        val base58PrivateKey = Base58.encode(privateKeyBytes)
        val base58PublicKey = Base58.encode(KeyProvider.keyPairFactory.derive(privateKeyBytes).publicKey())
        return Pair(base58PrivateKey, base58PublicKey)
    }
}
