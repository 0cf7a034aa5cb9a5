package com.evnelor.editor.model;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyToNull extends Lambda<String> implements Function1<String, String> {
  public static final EmptyToNull INSTANCE = new EmptyToNull();

  @Override public final String invoke(String p1) {
    Intrinsics.checkParameterIsNotNull(p1, "s");
    // Turns "" into null, so callers need only one null check to fall back. A null argument
    // throws.
    return p1.length() == 0 ? null : p1;
  }

  EmptyToNull() {
    super(1);
  }
}
