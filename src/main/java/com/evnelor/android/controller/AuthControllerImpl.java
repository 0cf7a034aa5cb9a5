/*
 * Keeps OAuth responses in a HashMap keyed by each response's session provider.
 */
package com.evnelor.android.controller;

import com.evnelor.android.dto.FetchOAuthDataResponse;

import java.util.HashMap;
import java.util.Map;

public class AuthControllerImpl implements AuthController {

    private Map<String, FetchOAuthDataResponse> authProviderMap = new HashMap<String, FetchOAuthDataResponse>();

    @Override
    public FetchOAuthDataResponse getProviderResponse(String provider) {
        FetchOAuthDataResponse resp = null;

        // An unknown provider yields null.
        if (authProviderMap.containsKey(provider)) {
            resp = authProviderMap.get(provider);
        }

        return resp;
    }

    @Override
    public void addProviderResponse(FetchOAuthDataResponse resp) {
        // A later response for the same provider replaces the earlier one; resp and resp.session
        // must be non-null.
        authProviderMap.put(resp.session.provider, resp);
    }
}
