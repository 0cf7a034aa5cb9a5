/*
 * Wraps a permalink as a read-only CharSequence after stripping the four view-URL forms that
 * UrlProvider supplies. charAt, length, subSequence and toString all delegate to the stored
 * string, so index rules and exceptions are those of String.
 */
package com.evnelor.core.model;

import com.evnelor.core.service.UrlProvider;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Permalink implements CharSequence {
    public static final int $stable = 0;
    @NotNull
    private final String result;

    @Override
    public final char charAt(int index) {
        return this.get(index);
    }

    public char get(int index) {
        return this.result.charAt(index);
    }

    public int getLength() {
        return this.result.length();
    }

    @Override
    public final int length() {
        return this.getLength();
    }

    @Override
    @NotNull
    public CharSequence subSequence(int start, int end) {
        // Returns a slice of the stored String, not a new Permalink.
        return this.result.subSequence(start, end);
    }

    @Override
    @NotNull
    public String toString() {
        return this.result;
    }

    public Permalink(@Nullable CharSequence permalink) {
        // Null input becomes the empty string, so result is never null.
        CharSequence it = permalink == null ? "" : permalink;
        String temp = it.toString();
        UrlProvider provider = UrlProvider.INSTANCE;
        // String.replace removes every occurrence, not only a leading one: a value made of a
        // view-URL form followed by "abc" becomes "abc", and a bare "abc" passes through
        // unchanged.
        temp = temp.replace(provider.getHTTPS_WWW_COUB_COM_VIEW(), "");
        temp = temp.replace(provider.getHTTP_COUB_COM_VIEW(), "");
        temp = temp.replace(provider.getHTTP_WWW_COUB_COM_VIEW(), "");
        temp = temp.replace(provider.getHTTPS_COUB_COM_VIEW(), "");
        this.result = temp;
    }


}
