/*
 * Turns each CharSequence from a text-change stream into a String, using one shared instance that
 * holds no state.
 */
package com.evnelor.android.accountSettings;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class TextToStringMapper<T, R> implements Function {
   public static final TextToStringMapper INSTANCE = new TextToStringMapper<>();

   public final String apply(CharSequence text) {
      Intrinsics.checkNotNullParameter(text, "it");
      return text.toString();
   }

   @Override
   public Object apply(Object value) {
      return apply((CharSequence) value);
   }
}
