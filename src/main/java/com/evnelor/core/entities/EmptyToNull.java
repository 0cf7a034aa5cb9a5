package com.evnelor.core.entities;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Maps an empty string to null and returns any other string unchanged. */
public final class EmptyToNull extends Lambda<String> implements Function1<String, String> {
    public static final EmptyToNull INSTANCE = new EmptyToNull();

    @Override
    public final String invoke(String s) {
        // The input must be non-null, because length() on null throws. Every caller checks for
        // null before invoking.
        if (s.length() == 0) {
            return null;
        }
        return s;
    }

    public EmptyToNull() {
        super(1);
    }
}
