/*
 * Shared Kotlin Function1 that accepts a Throwable and discards it. FcmDeviceTokenService passes
 * it as the error handler for token fetching, so failures end without being reported.
 */
package com.evnelor.core.service;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class IgnoreErrorFunction extends Lambda implements Function1 {
    public static final IgnoreErrorFunction INSTANCE = new IgnoreErrorFunction();

    IgnoreErrorFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
