/*
 * Orders AdvertisingProperties by ascending priority. The type parameter is unchecked, so
 * comparing any other type throws ClassCastException.
 */
package com.evnelor.android.ads;

import java.util.Comparator;

import unnamed.AdvertisingProperties;
import kotlin.comparisons.ComparisonsKt;

public final class IndexComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareNullable(
                (Comparable) Integer.valueOf(
                        ((AdvertisingProperties) a).getPriority()
                ),
                (Comparable) Integer.valueOf(
                        ((AdvertisingProperties) b).getPriority()
                )
        );
    }
}
