/*
 * Holds an error reply. The status string goes to the Status parent, while this class keeps a
 * per-key map of message lists, a numeric code and a message, all nullable and fixed at
 * construction.
 */
package com.evnelor.core.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class ErrorStatus extends Status {

    @Nullable
    private final Map<String, List<String>> errors;

    /**
     * Gson fills this field from the JSON key "error", not from a key named after the field.
     */
    @SerializedName("error")
    @Nullable
    private final Integer errorCode;

    @Nullable
    private final String message;

    public ErrorStatus(@Nullable String status, @Nullable Map<String, ? extends List<String>> errors, @Nullable Integer errorCode, @Nullable String message) {
        super(status);
        // The double cast drops the wildcard so that a map of List subtypes fits the field's exact
        // type. The caller's map is stored as is.
        this.errors = (Map<String, List<String>>) (Map) errors;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Nullable
    public final Integer getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    public final Map<String, List<String>> getErrors() {
        return this.errors;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public static final int $stable = 8;
}
