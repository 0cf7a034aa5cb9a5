/*
 * A single shared one-argument function that casts its input to String and returns it unchanged,
 * or null when it is empty; a null input fails the parameter check.
 */
package com.evnelor.editor.model;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EditorSourceUrlFilter extends Lambda implements Function1 {
    public static final EditorSourceUrlFilter INSTANCE;

    @Override
    public Object invoke(Object url) {
        return this.nullIfEmpty((String) url);
    }

    public final String nullIfEmpty(String s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        return !(s.length() == 0) ? s : null;
    }

    EditorSourceUrlFilter() {
        super(1);
    }

    static {
        INSTANCE = new EditorSourceUrlFilter();
    }
}
