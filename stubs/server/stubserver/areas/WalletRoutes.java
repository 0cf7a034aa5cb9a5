/*
 * Part of the stand-in for the app's back end (see StubServer): the wallet's side.
 *
 * - The blockchain node the wallet's web3j talks to: JSON-RPC over HTTP at "/rpc" (the rpcUrl that
 *   blockchainSettings hands out). It holds ERC-20 balances of the two tokens (vcoub, coub) and the
 *   owners of the ERC-721 item tokens in memory, takes signed raw transactions
 *   (eth_sendRawTransaction), checks sender, nonce and funds, applies transfer and safeTransferFrom,
 *   and answers eth_call (balanceOf, decimals), eth_estimateGas, eth_gasPrice,
 *   eth_getTransactionCount and eth_getTransactionReceipt.
 * - The NFT indexer's GraphQL operations blockchainSettings and tokens (on /evm-indexer-api/graphql).
 * - REST: POST torus/token (a JWT whose subject names the user, for the Torus sign-in stand-in),
 *   PUT users/update_regular_info (stores the wallet addresses), POST timeline/by_coubs_ids.
 * - Watch-to-earn: the indexer's rewardsStats (a user's views, pending actions and vCOUB earned, and
 *   the reward settings) and GET users/earnings (the signed-in user's earnings, newest first, paged
 *   by the id of the last one sent).
 *
 * Seed: the "wallet" section of seed.json. Balances and item tokens are seeded per user id; a user's
 * address is the one the Torus stand-in (stubs/java org.torusresearch.customauth.CustomAuth) derives
 * for the token subject "user-<id>", so the app signs with a key the node knows.
 */
package stubserver.areas;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.SignedRawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.utils.Numeric;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class WalletRoutes implements Area {

    /** The verifier the app's TorusRepository names outside staging; the key derivation uses it. */
    static final String VERIFIER = "VERIFIER_ID_CYAN";

    static final String TRANSFER = "a9059cbb";
    static final String SAFE_TRANSFER_FROM = "42842e0e";
    static final String BALANCE_OF = "70a08231";
    static final String DECIMALS = "313ce567";
    static final String OWNER_OF = "6352211e";

    private static WalletRoutes current;

    /** One ERC-20 token contract: its decimals and balances by lower-case address. */
    public static final class Token {
        public final int decimals;
        public final Map<String, BigInteger> balances = new HashMap<>();

        Token(int decimals) {
            this.decimals = decimals;
        }

        public BigInteger balanceOf(String address) {
            return balances.getOrDefault(address.toLowerCase(), BigInteger.ZERO);
        }
    }

    /** One ERC-721 item token: its owner (lower-case address) and the item it stands for. */
    public static final class Nft {
        public final BigInteger tokenId;
        public final int coubId;
        public String owner;

        Nft(BigInteger tokenId, int coubId, String owner) {
            this.tokenId = tokenId;
            this.coubId = coubId;
            this.owner = owner;
        }
    }

    private JsonObject chain;
    public final Map<String, Token> tokens = new HashMap<>();
    public String nftContract;
    public final Map<BigInteger, Nft> nfts = new LinkedHashMap<>();
    private final Map<String, BigInteger> nonces = new HashMap<>();
    private final Map<String, JsonObject> receipts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> wallets = new HashMap<>();
    private JsonObject rewards;

    /** The wallet area of the running server, for a test to check what the node now holds. */
    public static synchronized WalletRoutes current() {
        return current;
    }

    @Override
    public void register(Routes routes) {
        seed(routes.state);
        synchronized (WalletRoutes.class) {
            current = this;
        }
        routes.post("/rpc", call -> rpc(call));
        routes.graphql(Routes.INDEXER_GRAPHQL, "blockchainSettings", (variables, call) -> blockchainSettings(call));
        routes.graphql(Routes.INDEXER_GRAPHQL, "tokens", (variables, call) -> tokens(variables, call));
        routes.post("torus/token", this::torusToken);
        routes.put("users/update_regular_info", this::updateRegularInfo);
        routes.post("timeline/by_coubs_ids", this::coubsByIds);
        routes.graphql(Routes.INDEXER_GRAPHQL, "rewardsStats", (variables, call) -> rewardsStats(variables));
        routes.get("users/earnings", this::earnings);
    }

    /** The address the Torus stand-in derives for a user: the node and the app agree on it. */
    public static String addressOf(int userId) {
        byte[] seed = Hash.sha3((VERIFIER + "/" + subject(userId)).getBytes(StandardCharsets.UTF_8));
        return Keys.toChecksumAddress(Keys.getAddress(ECKeyPair.create(new BigInteger(1, seed)))).toLowerCase();
    }

    static String subject(int userId) {
        return "user-" + userId;
    }

    private void seed(State state) {
        JsonObject wallet = State.readSeed("seed.json").getAsJsonObject("wallet");
        chain = wallet.getAsJsonObject("chain");
        int decimals = chain.get("decimals").getAsInt();
        tokens.put(chain.get("vcoub").getAsString().toLowerCase(), new Token(decimals));
        tokens.put(chain.get("coub").getAsString().toLowerCase(), new Token(decimals));
        nftContract = chain.get("nft").getAsString().toLowerCase();
        for (JsonElement e : wallet.getAsJsonArray("balances")) {
            JsonObject b = e.getAsJsonObject();
            String address = addressOf(b.get("user").getAsInt());
            token("vcoub").balances.put(address, new BigInteger(b.get("vcoub").getAsString()));
            token("coub").balances.put(address, new BigInteger(b.get("coub").getAsString()));
        }
        for (JsonElement e : wallet.getAsJsonArray("nfts")) {
            JsonObject n = e.getAsJsonObject();
            BigInteger tokenId = n.get("token_id").getAsBigInteger();
            nfts.put(tokenId, new Nft(tokenId, n.get("coub").getAsInt(), addressOf(n.get("owner").getAsInt())));
        }
        rewards = wallet.getAsJsonObject("rewards");
    }

    /** The token contract named "vcoub" or "coub" in the seed's chain settings. */
    public Token token(String name) {
        return tokens.get(chain.get(name).getAsString().toLowerCase());
    }

    // ---- JSON-RPC node ----

    private Object rpc(Call call) {
        JsonObject request = call.json();
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        answer.add("id", request.get("id"));
        JsonArray params = request.has("params") ? request.getAsJsonArray("params") : new JsonArray();
        try {
            answer.add("result", method(request.get("method").getAsString(), params));
        } catch (RpcError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            answer.add("error", error);
        }
        return answer;
    }

    private static final class RpcError extends RuntimeException {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JsonElement method(String method, JsonArray params) {
        switch (method) {
            case "eth_chainId":
            case "net_version":
                return str(Numeric.encodeQuantity(BigInteger.valueOf(chain.get("chain_id").getAsLong())));
            case "eth_gasPrice":
                // eth_gasPrice always answers one gwei (10^9 wei), where a real node derives the
                // price from recent blocks.
                return str(Numeric.encodeQuantity(BigInteger.valueOf(1_000_000_000L)));
            case "eth_blockNumber":
                return str(Numeric.encodeQuantity(BigInteger.valueOf(receipts.size())));
            case "eth_getTransactionCount":
                return str(Numeric.encodeQuantity(nonce(params.get(0).getAsString())));
            case "eth_call": {
                JsonObject tx = params.get(0).getAsJsonObject();
                return str(call(tx.get("to").getAsString(), tx.get("data").getAsString()));
            }
            case "eth_estimateGas": {
                JsonObject tx = params.get(0).getAsJsonObject();
                String from = tx.has("from") && !tx.get("from").isJsonNull() ? tx.get("from").getAsString() : null;
                String data = tx.has("data") && !tx.get("data").isJsonNull() ? tx.get("data").getAsString() : "0x";
                execute(from, tx.get("to").getAsString(), data, false);
                // The estimate is always 52000 gas whatever the call, where a real node runs the
                // call to measure it. The execute call with apply=false only makes an estimate
                // revert wherever sending the same transaction would.
                return str(Numeric.encodeQuantity(BigInteger.valueOf(52_000L)));
            }
            case "eth_sendRawTransaction":
                return str(sendRaw(params.get(0).getAsString()));
            case "eth_getTransactionReceipt": {
                JsonObject receipt = receipts.get(params.get(0).getAsString().toLowerCase());
                return receipt == null ? JsonNull.INSTANCE : receipt;
            }
            default:
                throw new RpcError(-32601, "the method " + method + " does not exist/is not available");
        }
    }

    private BigInteger nonce(String address) {
        return nonces.getOrDefault(address.toLowerCase(), BigInteger.ZERO);
    }

    private String call(String to, String data) {
        String hex = Numeric.cleanHexPrefix(data);
        String selector = hex.substring(0, Math.min(8, hex.length()));
        Token token = tokens.get(to.toLowerCase());
        if (token != null && selector.equals(BALANCE_OF)) {
            return word(token.balanceOf(address(hex, 0)));
        }
        if (token != null && selector.equals(DECIMALS)) {
            return word(BigInteger.valueOf(token.decimals));
        }
        if (to.equalsIgnoreCase(nftContract) && selector.equals(OWNER_OF)) {
            Nft nft = nfts.get(uint(hex, 0));
            if (nft == null) {
                throw new RpcError(3, "execution reverted: invalid token ID");
            }
            return "0x" + Numeric.toHexStringNoPrefixZeroPadded(Numeric.toBigInt(nft.owner), 64);
        }
        // Any other read reverts here, including totalSupply and allowance, which every ERC-20
        // contract answers, and every ERC-721 read but ownerOf.
        throw new RpcError(3, "execution reverted");
    }

    private String sendRaw(String raw) {
        RawTransaction decoded = TransactionDecoder.decode(raw);
        if (!(decoded instanceof SignedRawTransaction)) {
            throw new RpcError(-32000, "transaction is not signed");
        }
        String from;
        try {
            from = ((SignedRawTransaction) decoded).getFrom().toLowerCase();
        } catch (Exception e) {
            throw new RpcError(-32000, "invalid sender");
        }
        // Any nonce but the sender's next one is refused as "nonce too low", even a higher one
        // that a real node would hold in its pool until the gap is filled.
        if (!decoded.getNonce().equals(nonce(from))) {
            throw new RpcError(-32000, "nonce too low");
        }
        // No gas or value is charged and the sender's ether balance is never looked at, so a key
        // with no ether can send; a real node refuses a transaction whose sender cannot pay for
        // its gas.
        execute(from, decoded.getTo(), decoded.getData(), true);
        nonces.put(from, nonce(from).add(BigInteger.ONE));
        String hash = Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(raw)));
        JsonObject receipt = new JsonObject();
        receipt.addProperty("transactionHash", hash);
        receipt.addProperty("transactionIndex", "0x0");
        receipt.addProperty("blockHash", Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(hash))));
        // Each transaction is mined at once in a block of its own, numbered by how many receipts
        // exist, so eth_getTransactionReceipt finds it straight away rather than only after a
        // block is mined as on a real node.
        receipt.addProperty("blockNumber", Numeric.encodeQuantity(BigInteger.valueOf(receipts.size() + 1)));
        // gasUsed is always 0xcb20, the same 52000 that eth_estimateGas reports.
        receipt.addProperty("cumulativeGasUsed", "0xcb20");
        receipt.addProperty("gasUsed", "0xcb20");
        receipt.addProperty("status", "0x1");
        receipt.addProperty("from", from);
        receipt.addProperty("to", decoded.getTo());
        receipt.add("contractAddress", JsonNull.INSTANCE);
        // No logs are kept: the Transfer event that a real ERC-20 or ERC-721 transfer emits is
        // left out, and the bloom is all zeros to match.
        receipt.add("logs", new JsonArray());
        receipt.addProperty("logsBloom", "0x" + "0".repeat(512));
        receipts.put(hash.toLowerCase(), receipt);
        return hash;
    }

    /** Runs a contract call from the sender; apply=false only checks it (eth_estimateGas). */
    private void execute(String from, String to, String data, boolean apply) {
        String hex = Numeric.cleanHexPrefix(data == null ? "" : data);
        String selector = hex.length() >= 8 ? hex.substring(0, 8) : "";
        Token token = to == null ? null : tokens.get(to.toLowerCase());
        if (token != null && selector.equals(TRANSFER)) {
            String receiver = address(hex, 0);
            BigInteger amount = uint(hex, 1);
            BigInteger balance = from == null ? BigInteger.ZERO : token.balanceOf(from);
            if (balance.compareTo(amount) < 0) {
                throw new RpcError(3, "execution reverted: ERC20: transfer amount exceeds balance");
            }
            if (apply) {
                token.balances.put(from.toLowerCase(), balance.subtract(amount));
                token.balances.put(receiver, token.balanceOf(receiver).add(amount));
            }
            return;
        }
        if (to != null && to.equalsIgnoreCase(nftContract) && selector.equals(SAFE_TRANSFER_FROM)) {
            String owner = address(hex, 0);
            String receiver = address(hex, 1);
            Nft nft = nfts.get(uint(hex, 2));
            if (nft == null) {
                throw new RpcError(3, "execution reverted: ERC721: invalid token ID");
            }
            // Only the owner may move an item, and only to itself as the sender; approve and
            // setApprovalForAll are not modelled, though the revert message names approval. A real
            // safeTransferFrom would also call onERC721Received on a receiving contract, which is
            // never done here.
            if (from == null || !nft.owner.equals(owner) || !owner.equals(from.toLowerCase())) {
                throw new RpcError(3, "execution reverted: ERC721: caller is not token owner or approved");
            }
            if (apply) {
                nft.owner = receiver;
            }
            return;
        }
        // approve and transferFrom revert here like any other unknown call, though every ERC-20
        // contract has them.
        throw new RpcError(3, "execution reverted");
    }

    private static String address(String hex, int word) {
        String w = hex.substring(8 + word * 64, 8 + (word + 1) * 64);
        return "0x" + w.substring(24).toLowerCase();
    }

    private static BigInteger uint(String hex, int word) {
        return new BigInteger(hex.substring(8 + word * 64, 8 + (word + 1) * 64), 16);
    }

    private static String word(BigInteger value) {
        return "0x" + Numeric.toHexStringNoPrefixZeroPadded(value, 64);
    }

    private static JsonElement str(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }

    // ---- NFT indexer (GraphQL) ----

    private Object blockchainSettings(Call call) {
        JsonObject settings = new JsonObject();
        settings.addProperty("logo", chain.get("logo").getAsString());
        settings.addProperty("name", chain.get("name").getAsString());
        settings.addProperty("balance_template", chain.get("balance_template").getAsString());
        settings.addProperty("vcoub", chain.get("vcoub").getAsString());
        settings.addProperty("coub", chain.get("coub").getAsString());
        settings.addProperty("rpcUrl", call.state.baseUrl + "rpc");
        settings.addProperty("transaction_template", chain.get("transaction_template").getAsString());
        JsonObject data = new JsonObject();
        data.add("blockchainSettings", settings);
        return data;
    }

    /**
     * The item tokens of the filter's owners whose item's title holds the filter's search text (any
     * case), two a page; the cursor is the last token id sent.
     */
    private Object tokens(JsonObject variables, Call call) {
        JsonObject filter = variables.getAsJsonObject("tokenFilter");
        List<String> owners = new ArrayList<>();
        if (filter != null && filter.has("owners") && filter.get("owners").isJsonArray()) {
            for (JsonElement o : filter.getAsJsonArray("owners")) {
                owners.add(o.getAsString().toLowerCase());
            }
        }
        String search = filter != null && filter.has("search") && !filter.get("search").isJsonNull()
                ? filter.get("search").getAsString().toLowerCase() : null;
        BigInteger after = variables.has("afterCursor") && !variables.get("afterCursor").isJsonNull()
                ? new BigInteger(variables.get("afterCursor").getAsString()) : null;
        List<Nft> mine = new ArrayList<>();
        for (Nft nft : nfts.values()) {
            State.Coub coub = call.state.coubs.get(nft.coubId);
            boolean found = search == null || (coub != null && coub.title != null && coub.title.toLowerCase().contains(search));
            if (owners.contains(nft.owner) && found && (after == null || nft.tokenId.compareTo(after) > 0)) {
                mine.add(nft);
            }
        }
        int pageSize = 2;
        JsonArray edges = new JsonArray();
        for (Nft nft : mine.subList(0, Math.min(pageSize, mine.size()))) {
            JsonObject node = new JsonObject();
            node.addProperty("coubId", String.valueOf(nft.coubId));
            node.addProperty("contract", nftContract);
            node.addProperty("tokenId", String.valueOf(nft.tokenId));
            JsonObject edge = new JsonObject();
            edge.add("node", node);
            edges.add(edge);
        }
        JsonObject pageInfo = new JsonObject();
        boolean more = mine.size() > pageSize;
        if (edges.size() > 0) {
            pageInfo.addProperty("endCursor", mine.get(edges.size() - 1).tokenId.toString());
        } else {
            pageInfo.add("endCursor", JsonNull.INSTANCE);
        }
        pageInfo.addProperty("hasNextPage", more);
        JsonObject tokens = new JsonObject();
        tokens.add("pageInfo", pageInfo);
        tokens.add("edges", edges);
        JsonObject data = new JsonObject();
        data.add("tokens", tokens);
        return data;
    }

    // ---- REST ----

    /** A JWT (unsigned; the stand-in key network reads only its subject) naming the viewer. */
    private Object torusToken(Call call) {
        State.User user = call.requireViewer();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis() / 1000;
        String payload = b64.encodeToString(("{\"sub\":\"" + subject(user.id) + "\",\"iat\":" + now
                + ",\"exp\":" + (now + 3600) + "}").getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", header + "." + payload + ".");
        return answer;
    }

    /** Stores the wallet addresses the app sends (the Torus wallet and the Ethereum address). */
    private Object updateRegularInfo(Call call) {
        State.User user = call.requireViewer();
        JsonObject wallet = wallets.computeIfAbsent(user.id, k -> new JsonObject());
        for (String field : new String[] {"torus_wallet_address", "ethereum_wallet_address"}) {
            String value = call.field("user[" + field + "]");
            if (value != null) {
                wallet.addProperty(field, value);
                user.extra.addProperty(field, value);
            }
        }
        // account settings: gender, and the email, which changes only with the password
        String sex = call.field("user[sex]");
        if (sex != null) {
            user.extra.addProperty("sex", sex);
        }
        String email = call.field("user[email]");
        if (email != null && !email.equals(user.email)) {
            if (!user.password.equals(call.field("user[password]"))) {
                throw HttpError.unprocessable("Wrong password").field("password", "is invalid");
            }
            user.email = email;
        }
        return Views.session(call, user);
    }

    /** The wallet addresses a user sent through users/update_regular_info, or null. */
    public JsonObject wallet(int userId) {
        return wallets.get(userId);
    }

    private Object coubsByIds(Call call) {
        JsonArray ids = call.json().getAsJsonArray("coubs_ids");
        JsonArray coubs = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                State.Coub coub = call.state.coubs.get(id.getAsInt());
                if (coub == null) {
                    throw HttpError.notFound("coub " + id);
                }
                coubs.add(Views.coub(call, coub));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("coubs", coubs);
        return answer;
    }

    // ---- watch-to-earn ----

    /** The rewards entry of a user id, or null. */
    private JsonObject rewardsOf(int userId) {
        for (JsonElement e : rewards.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object rewardsStats(JsonObject variables) {
        String address = variables.get("address").getAsString().toLowerCase();
        JsonObject entry = null;
        for (JsonElement e : rewards.getAsJsonArray("users")) {
            if (addressOf(e.getAsJsonObject().get("user").getAsInt()).equals(address)) {
                entry = e.getAsJsonObject();
            }
        }
        JsonObject data = new JsonObject();
        if (entry == null) {
            data.add("user", JsonNull.INSTANCE);
            return data;
        }
        JsonObject views = new JsonObject();
        views.addProperty("Count", String.valueOf(entry.get("views").getAsInt()));
        views.addProperty("Vcoub", "0x0");
        JsonObject likes = new JsonObject();
        likes.addProperty("Count", String.valueOf(entry.get("likes").getAsInt()));
        likes.addProperty("Vcoub", "0x0");
        JsonObject viewer = new JsonObject();
        viewer.add("Likes", likes);
        viewer.add("Views", views);
        viewer.addProperty("PendingActions", String.valueOf(entry.get("pending_actions").getAsInt()));
        JsonObject stats = new JsonObject();
        stats.add("ViewerStat", viewer);
        stats.addProperty("TotalVcoub", entry.get("total_vcoub").getAsString());
        JsonObject settings = new JsonObject();
        settings.addProperty("vcoubBatch", rewards.get("vcoub_batch").getAsString());
        settings.addProperty("totalActions", rewards.get("total_actions").getAsInt());
        JsonObject user = new JsonObject();
        user.add("w2EStats", stats);
        user.add("w2eSettings", settings);
        data.add("user", user);
        return data;
    }

    private Object earnings(Call call) {
        State.User user = call.requireViewer();
        JsonObject entry = rewardsOf(user.id);
        JsonArray all = entry != null ? entry.getAsJsonArray("earnings") : new JsonArray();
        String after = call.query("after");
        int perPage = call.queryInt("per_page", 20);
        int start = 0;
        if (after != null) {
            while (start < all.size() && !all.get(start).getAsJsonObject().get("id").getAsString().equals(after)) {
                start++;
            }
            start++;
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && page.size() < perPage; i++) {
            page.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("earnings", page);
        boolean more = start + page.size() < all.size();
        answer.addProperty("next_cursor", more ? page.get(page.size() - 1).getAsJsonObject().get("id").getAsString() : null);
        return answer;
    }
}
