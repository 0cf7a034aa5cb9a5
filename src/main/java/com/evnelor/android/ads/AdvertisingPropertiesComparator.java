/*
 * Sorts advertising properties by ascending index.
 */
package com.evnelor.android.ads;

import java.util.Comparator;

import unnamed.AdvertisingProperty;
import kotlin.comparisons.ComparisonsKt;

public final class AdvertisingPropertiesComparator<T> implements Comparator<T> {

	@Override
	public final int compare(T t1, T t2) {
		// Casting means a non-AdvertisingProperty element throws ClassCastException, whatever T
		// is.
		return ComparisonsKt.compareValues(((AdvertisingProperty) t1).getIndex(), ((AdvertisingProperty) t2).getIndex());
	}
}
