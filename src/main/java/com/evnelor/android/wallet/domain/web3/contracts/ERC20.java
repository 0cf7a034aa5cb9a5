/*
 * Builds the read-only calls and the one state-changing transaction sent to a token contract at a
 * fixed address. Each method encodes its Solidity function name and arguments into a web3j
 * Function. It returns a RemoteFunctionCall that does nothing until the caller sends it. Instances
 * come from load, which binds the address, node client, signing credentials and gas provider.
 */
package com.evnelor.android.wallet.domain.web3.contracts;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.abi.datatypes.generated.Uint8;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.RemoteFunctionCall;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.Contract;
import org.web3j.tx.gas.ContractGasProvider;

/**
 * Wrapper of an ERC-20 token contract in the form web3j's code generator writes: the calls the
 * wallet makes (balanceOf, decimals, transfer).
 */
public class ERC20 extends Contract {
    public static final String BINARY = "";

    /**
     * These strings must match the contract's function names exactly, since they go into the
     * encoded call selector.
     */
    public static final String FUNC_BALANCEOF = "balanceOf";

    public static final String FUNC_DECIMALS = "decimals";

    public static final String FUNC_TRANSFER = "transfer";

    protected ERC20(String contractAddress, Web3j web3j, Credentials credentials,
            ContractGasProvider contractGasProvider) {
        super(BINARY, contractAddress, web3j, credentials, contractGasProvider);
    }

    public RemoteFunctionCall<BigInteger> balanceOf(String _owner) {
        // Address(160, ...) encodes the owner as a 160-bit address. The single Uint256 output is
        // unwrapped to a BigInteger in raw smallest units, before any scaling by decimals().
        final Function function = new Function(FUNC_BALANCEOF,
                Arrays.<Type>asList(new Address(160, _owner)),
                Arrays.<TypeReference<?>>asList(new TypeReference<Uint256>() {}));
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    public RemoteFunctionCall<BigInteger> decimals() {
        final Function function = new Function(FUNC_DECIMALS,
                Arrays.<Type>asList(),
                Arrays.<TypeReference<?>>asList(new TypeReference<Uint8>() {}));
        // The Uint8 result is still unwrapped as a BigInteger, for example 18 for a token with
        // eighteen decimal places.
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    public RemoteFunctionCall<TransactionReceipt> transfer(String _to, BigInteger _value) {
        final Function function = new Function(
                FUNC_TRANSFER,
                Arrays.<Type>asList(new Address(160, _to), new Uint256(_value)),
                Collections.<TypeReference<?>>emptyList());
        // Signs with the credentials given to load and submits a transaction with no return values
        // decoded. The returned call yields the receipt once the transaction is mined.
        return executeRemoteCallTransaction(function);
    }

    public static ERC20 load(String contractAddress, Web3j web3j, Credentials credentials,
            ContractGasProvider contractGasProvider) {
        return new ERC20(contractAddress, web3j, credentials, contractGasProvider);
    }
}
