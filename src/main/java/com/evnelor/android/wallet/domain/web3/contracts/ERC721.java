/*
 * Sends one kind of transaction to an NFT contract at a fixed address. safeTransferFrom encodes
 * from, to and token id into a web3j Function. load binds the address, node client, credentials
 * and gas provider that sign and pay for the transaction.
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
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.RemoteFunctionCall;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.Contract;
import org.web3j.tx.gas.ContractGasProvider;

/**
 * Wrapper of an ERC-721 (NFT) contract in the form web3j's code generator writes: the call the
 * wallet makes (safeTransferFrom without data).
 */
public class ERC721 extends Contract {
    public static final String BINARY = "";

    /**
     * The name must match the contract function exactly, since it forms the encoded selector
     * together with the three argument types.
     */
    public static final String FUNC_SAFETRANSFERFROM = "safeTransferFrom";

    protected ERC721(String contractAddress, Web3j web3j, Credentials credentials,
            ContractGasProvider contractGasProvider) {
        super(BINARY, contractAddress, web3j, credentials, contractGasProvider);
    }

    /**
     * Nothing is sent until the returned call is executed; the receipt comes back once the
     * transaction is mined.
     */
    public RemoteFunctionCall<TransactionReceipt> safeTransferFrom(String _from, String _to,
            BigInteger _tokenId, BigInteger weiValue) {
        final Function function = new Function(
                FUNC_SAFETRANSFERFROM,
                Arrays.<Type>asList(new Address(160, _from), new Address(160, _to), new Uint256(_tokenId)),
                Collections.<TypeReference<?>>emptyList());
        // weiValue is attached as the amount of ether sent with the transaction; zero sends none.
        return executeRemoteCallTransaction(function, weiValue);
    }

    public static ERC721 load(String contractAddress, Web3j web3j, Credentials credentials,
            ContractGasProvider contractGasProvider) {
        return new ERC721(contractAddress, web3j, credentials, contractGasProvider);
    }
}
