/*
 * A singleton factory turns a private key into a KeyPair that holds that key together with its
 * matching Ed25519 public key.
 */
package crypto

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters

/**
 * Derives the wallet's Ed25519 key pair from a 32-byte private key (seed).
 */
object KeyProvider {

    val keyPairFactory = KeyPairFactory()

    class KeyPairFactory {
        fun derive(privateKey: ByteArray): KeyPair {
            // Bouncy Castle reads 32 bytes from offset 0 of the array and returns the encoded
            // 32-byte public key.
            val publicKey = Ed25519PrivateKeyParameters(privateKey, 0).generatePublicKey().encoded
            return KeyPair(privateKey, publicKey)
        }
    }

    class KeyPair(private val privateKey: ByteArray, private val publicKey: ByteArray) {
        fun privateKey(): ByteArray = privateKey
        fun publicKey(): ByteArray = publicKey
    }
}
