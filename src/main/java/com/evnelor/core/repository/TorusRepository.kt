/*
 * Gets a key pair from the Torus CustomAuth network using an access token from the app's API, then
 * reports the resulting addresses back. hexKeyPair drives the flow: it fetches the token, reuses
 * or looks up the Torus key, hex-encodes the private key, derives a wallet address with
 * AddressDeriver, and then calls updateWallet. Failed API responses become IllegalStateException
 * carrying the server's error message.
 */
package com.evnelor.core.repository

import android.content.Context
import com.auth0.android.jwt.JWT
import com.evnelor.core.service.TorusApi
import app.resources2.Flags
import app.base2.ErrorMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.torusresearch.customauth.CustomAuth
import org.torusresearch.customauth.types.CustomAuthArgs
import org.torusresearch.customauth.types.TorusKey
import org.torusresearch.customauth.types.TorusNetwork
import org.torusresearch.customauth.types.TorusSubVerifierInfo
import org.web3j.utils.Numeric
import app.wallet.keys.AddressDeriver

class TorusRepository(
    private val context: Context,
    private val api: TorusApi,
) {
    // Staging builds use the Torus testnet and the development verifier
    private val browserRedirectUri = if (Flags.USE_STAGING) "" else "https://scripts.toruswallet.io/redirect.html"
    private val redirectUri = if (!Flags.USE_STAGING) "torusapp://org.torusresearch.customauthandroid/redirect" else ""
    private val network = if (Flags.USE_STAGING) TorusNetwork.TESTNET else TorusNetwork.CYAN
    private val verifierIdentifier = if (Flags.USE_STAGING) "VERIFIER_ID_TESTNET" else "VERIFIER_ID_CYAN"
    private val verifierName = if (Flags.USE_STAGING) "VERIFIER_NAME_DEV" else "VERIFIER_NAME_PROD"

    /**
     * Built on first use, so the context is only touched when a key is first requested; the OneKey
     * option is switched off in staging builds.
     */
    private val torus by lazy {
        CustomAuth(CustomAuthArgs(browserRedirectUri, network, redirectUri).apply {
            enableOneKey = !Flags.USE_STAGING
        }, context)
    }

    /**
     * Caches Torus keys by the full access token string, so repeating a token skips the network
     * lookup while any new token triggers a fresh one.
     */
    private val keyMap = mutableMapOf<String, TorusKey>()

    private suspend fun accessToken(): String {
        return api.token().also {
            if (!it.isSuccessful) {
                throw IllegalStateException(ErrorMessages.getErrorMessageFromResponse(it))
            }
        }.body()!!.accessToken
    }

    private fun secp256k1(key: TorusKey) = Numeric.toHexStringNoPrefix(key.privateKey)

    /**
     * Blocks on the returned future via get(), which is why hexKeyPair runs on Dispatchers.IO; the
     * JWT subject serves as the verifier id and the token itself as the sub-verifier credential.
     */
    private fun torusKey(accessToken: String): TorusKey = torus.getAggregateTorusKey(
        verifierIdentifier,
        JWT(accessToken).subject,
        arrayOf(TorusSubVerifierInfo(verifierName, accessToken)),
    ).get()

    private suspend fun updateWallet(torusWalletAddress: String, ethereumWalletAddress: String) {
        api.updateWallet(torusWalletAddress, ethereumWalletAddress).also {
            if (!it.isSuccessful) {
                throw IllegalStateException(ErrorMessages.getErrorMessageFromResponse(it))
            }
        }
    }

    /**
     * Returns the hex private key paired with Torus's public address; the address derived by
     * AddressDeriver is only sent to the backend, not returned.
     */
    suspend fun hexKeyPair(): Pair<String, String> = withContext(Dispatchers.IO) {
        val accessToken = accessToken()
        Logger.log("subject=${JWT(accessToken).subject}")
        val torusKey = keyMap.getOrPut(accessToken) { torusKey(accessToken) }
        val hexPrivateKey = secp256k1(torusKey)
        val ethereumWalletAddress = torusKey.publicAddress
        Logger.log("ethereumWalletAddress=$ethereumWalletAddress")
        val hexKeyPair = hexPrivateKey to ethereumWalletAddress
        val wallet = AddressDeriver.deriveWalletKeys(hexKeyPair.first)
        val torusWalletAddress = wallet.second
        Logger.log("torusWalletAddress=$torusWalletAddress")
        updateWallet(torusWalletAddress, ethereumWalletAddress!!)
        hexKeyPair
    }
}
