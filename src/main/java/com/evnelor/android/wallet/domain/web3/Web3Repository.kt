/*
 * Reads ERC20 balances and sends ERC20 tokens and ERC721 items, running each call on the IO
 * dispatcher with a fresh Web3j client and the session's keys. Results come back as Kotlin Result
 * values, so any thrown error, including a missing session key, becomes a failure instead of
 * escaping. Sends use a Web3GasProvider whose lambda recognises exactly one function name and
 * returns the arguments to estimate. Any other name gets the provider's fixed defaults.
 */
package com.evnelor.android.wallet.domain.web3

import app.tokens.model.TokenBalance
import com.evnelor.android.wallet.domain.web3.contracts.ERC20
import com.evnelor.android.wallet.domain.web3.contracts.ERC721
import com.evnelor.core.service.SessionManager
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.web3j.crypto.Credentials
import org.web3j.protocol.Web3j
import org.web3j.protocol.http.HttpService
import org.web3j.tx.gas.DefaultGasProvider
import java.math.BigDecimal
import java.math.BigInteger

class Web3Repository {

    /**
     * This map is shared across calls and keyed only by contract address. A failed decimals call
     * stores nothing, so the next call tries again.
     */
    private val decimalsCache = mutableMapOf<String, Int>()

    private fun createWeb3j(nodeUrl: String): Web3j {
        // A URL without a trailing slash gains one; a URL that already ends in / is used
        // unchanged.
        val url = if (nodeUrl.endsWith("/")) nodeUrl else "$nodeUrl/"
        return Web3j.build(HttpService(url))
    }

    private fun loadCredentials(): Credentials = Credentials.create(SessionManager.privateKey)

    /**
     * Throws NullPointerException when the session holds no public key; callers run this inside
     * runCatching, so it turns into a failed Result.
     */
    private fun loadPublicKey(): String = SessionManager.publicKey!!

    // Token decimals are cached per contract address
    @Throws(Exception::class)
    private fun fetchDecimals(token: ERC20) = decimalsCache.getOrPut(token.contractAddress) {
        token.decimals().send().toInt()
    }

    /**
     * The estimate simulates transfer(to, amount) from the session address. Amount is passed as
     * decimal text, which Web3GasProvider turns back into uint256, and to, if it is hex, into an
     * address.
     */
    private fun createTokenGasProvider(
        web3j: Web3j,
        publicKey: String,
        contractAddress: String,
        to: String,
        amount: BigInteger
    ) = Web3GasProvider(web3j, publicKey) { name ->
        when (name) {
            "transfer" -> Web3GasProvider.ContractData(
                name,
                contractAddress,
                listOf(to, amount.toString())
            )

            else -> null
        }
    }

    /**
     * Estimates safeTransferFrom with from, to and tokenId encoded as address, address and
     * uint256.
     */
    private fun createNftGasProvider(
        web3j: Web3j,
        publicKey: String,
        contractAddress: String,
        from: String,
        to: String,
        tokenId: BigInteger
    ) = Web3GasProvider(web3j, publicKey) { name ->
        when (name) {
            "safeTransferFrom" -> Web3GasProvider.ContractData(
                name,
                contractAddress,
                listOf(from, to, tokenId.toString())
            )

            else -> null
        }
    }

    suspend fun getBalance(
        nodeUrl: String,
        contractAddress: String
    ) = withContext(Dispatchers.IO) {
        return@withContext runCatching {
            val web3j = createWeb3j(nodeUrl)
            val credentials = loadCredentials()
            val publicKey = loadPublicKey()
            // Reading a balance sends no transaction, so web3j's DefaultGasProvider is enough
            // here.
            val contract = ERC20.load(
                contractAddress,
                web3j,
                credentials,
                DefaultGasProvider()
            )
            // The session public key serves as the owner address. The balance stays in raw token
            // units and is paired with decimals rather than scaled here.
            val balance = contract.balanceOf(publicKey).send()
            val decimals = fetchDecimals(contract)
            val balanceDecimal = BigDecimal(balance)
            TokenBalance(balanceDecimal, decimals)
        }.onSuccess { result ->
            Logger.instance.info("getBalance: balance=${result.balance}, decimals=${result.decimals}")
        }
    }

    suspend fun sendToken(
        nodeUrl: String,
        contractAddress: String,
        to: String,
        amount: BigInteger
    ) = withContext(Dispatchers.IO) {
        return@withContext runCatching {
            val web3j = createWeb3j(nodeUrl)
            val credentials = loadCredentials()
            val publicKey = loadPublicKey()
            // If the wrapper asks for gas under the name transfer, the provider runs an estimate.
            // An estimate error throws inside runCatching and is logged by onFailure.
            val gasProvider = createTokenGasProvider(web3j, publicKey, contractAddress, to, amount)
            val contract = ERC20.load(contractAddress, web3j, credentials, gasProvider)
            // send() blocks until the node returns a receipt, which is why the work runs on
            // Dispatchers.IO.
            val receipt = contract.transfer(to, amount).send()
            receipt.transactionHash
        }.onSuccess { transactionHash ->
            Logger.instance.info("sendToken success: transactionHash=$transactionHash")
        }.onFailure { error ->
            Logger.instance.error(error, "sendToken failure")
        }
    }

    suspend fun sendNft(
        nodeUrl: String,
        contractAddress: String,
        from: String,
        to: String,
        tokenId: BigInteger
    ) = withContext(Dispatchers.IO) {
        return@withContext runCatching {
            val web3j = createWeb3j(nodeUrl)
            val credentials = loadCredentials()
            val publicKey = loadPublicKey()
            val gasProvider = createNftGasProvider(web3j, publicKey, contractAddress, from, to, tokenId)
            val contract = ERC721.load(contractAddress, web3j, credentials, gasProvider)
            val receipt = contract.safeTransferFrom(
                from,
                to,
                tokenId,
                BigInteger.ZERO
            ).send()
            receipt.transactionHash
        }.onSuccess { transactionHash ->
            Logger.instance.info("sendNft success: transactionHash=$transactionHash")
        }.onFailure { error ->
            Logger.instance.error(error, "sendNft failure")
        }
    }
}
