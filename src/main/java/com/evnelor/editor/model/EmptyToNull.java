/*
 * Turns an empty string into null and returns any other string unchanged, as one shared Kotlin
 * one-argument function object.
 */
package com.evnelor.editor.model;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyToNull extends Lambda<String> implements Function1<String, String> {
  public static final EmptyToNull INSTANCE = new EmptyToNull();

  @Override public final String invoke(String s) {
    // A null argument throws here, so the length check below never sees null.
    Intrinsics.checkParameterIsNotNull(s, "s");
    return s.length() == 0 ? null : s;
  }

  EmptyToNull() {
    // The arity passed to the Kotlin lambda base is 1, matching the single parameter of invoke.
    super(1);
  }
}
