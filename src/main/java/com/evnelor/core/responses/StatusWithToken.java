/*
 * Status response that also carries an API token, read from the JSON key api_token.
 */
package com.evnelor.core.responses;

import com.google.gson.annotations.SerializedName;

import unnamed.xz1;

public final class StatusWithToken extends Status {

    /**
     * The annotation fixes the JSON key, so renaming this field does not change which key is
     * parsed.
     */
    @SerializedName("api_token")
    public final String apiToken;

    public final String getApiToken() {
        return this.apiToken;
    }

    public StatusWithToken(String str, String str2) {
        super(str);
        xz1.b(str, "status");
        xz1.b(str2, "apiToken");
        this.apiToken = str2;
    }
}
