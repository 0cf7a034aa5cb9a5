/*
 * Parks CoubPagedDataProvider instances in a static map under random UUID keys, so a plain key
 * string can be handed on and the provider fetched later.
 */
package com.evnelor.core.service;

import java.util.HashMap;
import java.util.UUID;

public final class ProviderHolder {

    public static final ProviderHolder INSTANCE = new ProviderHolder();
    public static final HashMap<String, CoubPagedDataProvider> providers = new HashMap<>();

    private final void put(String key, CoubPagedDataProvider provider) {
        providers.put(key, provider);
    }

    public final CoubPagedDataProvider get(String key) {
        // Removing on read makes each key single-use: a second get with the same key returns null.
        return providers.remove(key);
    }

    public final String saveProvider(CoubPagedDataProvider provider) {
        String key = UUID.randomUUID().toString();
        this.put(key, provider);
        return key;
    }
}
