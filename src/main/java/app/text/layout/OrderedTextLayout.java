/*
 * Adds an integer sortOrder to a text layout so instances sort by descending sortOrder.
 */
package app.text.layout;

import android.text.Layout;

import zc.a_2;

/**
 * Ordered by sortOrder, higher values first.
 */
public final class OrderedTextLayout extends a_2 implements Comparable {
    public final int sortOrder;

    public OrderedTextLayout(CharSequence text, Layout.Alignment align, float spacingMult, int lineHeight, int ellipsizeWidth, float ellipsizedWidth, int width, float typefaceWidth, boolean flag, int option, int sortOrder) {
        super(text, align, spacingMult, lineHeight, ellipsizeWidth, ellipsizedWidth, width, typefaceWidth, flag, option);
        this.sortOrder = sortOrder;
    }

    public int compareOrder(OrderedTextLayout other) {
        // Reversed comparison: with this.sortOrder 5 and other 2 it returns -1, so 5 sorts first.
        // Comparing rather than subtracting avoids overflow.
        return other.sortOrder < sortOrder ? -1 : other.sortOrder > sortOrder ? 1 : 0;
    }

    @Override
    public int compareTo(Object obj) {
        return compareOrder((OrderedTextLayout)obj);
    }
}
