/*
 * Supplies a no-argument Kotlin function that builds a new BugReporter each time it is invoked,
 * exposed through one shared static instance.
 */
package com.evnelor.android.mvp.presenter;

import unnamed.BugReporter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BugReporterFactory extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        return this.createBugReporter();
    }

    public final BugReporter createBugReporter() {
        return new BugReporter();
    }

    public static final BugReporterFactory instance = new BugReporterFactory();

    BugReporterFactory() {
        // Arity 0 tells the Kotlin Lambda base that this function takes no arguments.
        super(0);
    }
}
