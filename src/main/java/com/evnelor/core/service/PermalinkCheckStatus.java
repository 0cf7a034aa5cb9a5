/*
 * Wraps a permalink check result; isFree is false when result is null, taken or invalid.
 */
package com.evnelor.core.service;

import org.jetbrains.annotations.Nullable;

public final class PermalinkCheckStatus {
    @Nullable
    public Value result;

    public enum Value {
        free,
        taken,
        invalid
    }

    public final boolean isFree() {
        return Value.free == result;
    }
}
