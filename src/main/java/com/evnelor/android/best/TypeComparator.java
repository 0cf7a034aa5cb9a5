/*
 * Orders BestPages.Page objects by the ordinal of their type enum, ascending; BestActivity uses it
 * to fix the tab order of the pager.
 */
package com.evnelor.android.best;

import java.util.Comparator;

import unnamed.BestPages;
import unnamed.ComparableUtilsKt;

public final class TypeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparableUtilsKt.compareNullable(
                (Comparable) Integer.valueOf(((BestPages.Page) a).getType().ordinal()),
                (Comparable) Integer.valueOf(((BestPages.Page) b).getType().ordinal())
        );
    }
}
