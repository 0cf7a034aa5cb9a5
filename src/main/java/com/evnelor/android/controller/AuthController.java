/*
 * Declares storage and lookup of fetched OAuth responses by provider string.
 */
package com.evnelor.android.controller;

import com.evnelor.android.dto.FetchOAuthDataResponse;

public interface AuthController {

    FetchOAuthDataResponse getProviderResponse(String provider);

    void addProviderResponse(FetchOAuthDataResponse resp);
}
