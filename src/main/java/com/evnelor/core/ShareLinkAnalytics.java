/*
 * Kotlin-style one-argument function that fills an analytics event for a completed link share;
 * invoke casts its argument to AnalyticsEvent and delegates to fillParams.
 */
package com.evnelor.core;

import unnamed.AnalyticsEvent;
import unnamed.EventParams;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ShareLinkAnalytics extends Lambda implements Function1 {

    public final android.content.ComponentName name;

    public final void fillParams(AnalyticsEvent receiver) {
        android.content.ComponentName name = this.name;
        // Stores the chosen app's package name under "to"; a null component gives the text "null",
        // because String.valueOf renders a null reference that way.
        EventParams.put(receiver, "to", String.valueOf(name != null ? name.getPackageName() : null));
    }

    @Override
    public Object invoke(Object p1) {
        fillParams((AnalyticsEvent)p1);
        return Unit.INSTANCE;
    }

    public ShareLinkAnalytics(android.content.ComponentName name) {
        super(1);
        this.name = name;
    }
}
