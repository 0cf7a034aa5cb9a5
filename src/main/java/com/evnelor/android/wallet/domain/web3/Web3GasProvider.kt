/*
 * Supplies the gas price and gas limit for contract calls by passing the function name to the
 * contracts lambda. When the lambda returns a ContractData, the price comes from the node and the
 * limit comes from an eth_estimateGas call on ABI-encoded call data. When it returns null, the
 * fixed no-argument defaults are used. Parameters arrive as strings and get an ABI type from their
 * text before encoding.
 */
package com.evnelor.android.wallet.domain.web3

import org.web3j.abi.FunctionEncoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.DynamicBytes
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.tx.gas.ContractGasProvider
import org.web3j.utils.Numeric
import java.math.BigDecimal
import java.math.BigInteger

class Web3GasProvider(
    private val web3j: Web3j,
    private val publicKey: String,
    private val contracts: (name: String) -> ContractData?
) : ContractGasProvider {

    override fun getGasPrice(contractFunc: String): BigInteger {
        val data = contracts(contractFunc)
        val gasPrice = if (data == null) null else {
            web3j.ethGasPrice().send().gasPrice
        }
        return gasPrice ?: getGasPrice()
    }

    override fun getGasLimit(contractFunc: String): BigInteger {
        val data = contracts(contractFunc)
        val gasLimit = if (data == null) null else {
            // Errors from estimateGas come out of here as exceptions; only a null lookup falls
            // back to the default limit.
            estimateGas(publicKey, data)
        }
        return gasLimit ?: getGasLimit()
    }

    override fun getGasPrice(): BigInteger = BigInteger.valueOf(10_000_000_000L)

    override fun getGasLimit(): BigInteger = BigInteger.valueOf(21_000L)

    // Returns twice the node's gas estimate for the call
    fun estimateGas(url: String, data: ContractData): BigInteger {
        // The first argument becomes the from address of the simulated call, so the estimate
        // reflects that account's balances and permissions.
        val transaction = Transaction.createEthCallTransaction(
            url,
            data.contractAddress,
            encodeFunction(data.contractFunc, data.contractParameters)
        )
        val response = web3j.ethEstimateGas(transaction).send()
        if (response.hasError()) {
            throw RuntimeException(response.error.message)
        }
        val estimateGas = BigDecimal(response.amountUsed)
        return estimateGas.multiply(BigDecimal("2")).toBigInteger()
    }

    private fun encodeFunction(funcName: String, parameters: List<String>): String {
        val params = encodeParameters(parameters)
        // The Boolean output reference only matters when decoding results. The encoded data is the
        // selector built from funcName and the chosen parameter types, followed by the encoded
        // arguments: transfer with an address and "100" becomes transfer(address,uint256).
        val function = Function(funcName, params, listOf(object : TypeReference<Type<Boolean>>() {}))
        return FunctionEncoder.encode(function)
    }

    // Picks an ABI type for each parameter from its text: address or bytes for hex, uint256 for numbers, else string
    private fun encodeParameters(parameters: List<String>): List<Type<*>> {
        return parameters.map { param ->
            try {
                // Hex text whose value fits in 160 bits becomes an address, even when it is short.
                // Longer hex falls through to bytes, and hex that cannot be parsed reaches the
                // outer catch and becomes a string.
                if (Numeric.containsHexPrefix(param)) {
                    try {
                        Address(param)
                    } catch (e: Exception) {
                        DynamicBytes(Numeric.hexStringToByteArray(param))
                    }
                } else {
                    // Decimal text becomes uint256; non-numeric text or a negative value such as
                    // "-5" throws and is encoded as a string instead.
                    Uint256(BigInteger(param))
                }
            } catch (e: Exception) {
                Utf8String(param)
            }
        }
    }

    data class ContractData(
        val contractFunc: String,
        val contractAddress: String,
        val contractParameters: List<String>
    )
}
