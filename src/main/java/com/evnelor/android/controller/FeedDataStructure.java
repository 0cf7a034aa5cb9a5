/*
 * Stores feed items in a SparseArray keyed by absolute position and tracks the lowest and highest
 * used positions. Items can be placed at an offset or added before the first position or after the
 * last. An empty structure has its first position at Integer.MAX_VALUE and its last at
 * Integer.MIN_VALUE.
 */
package com.evnelor.android.controller;

import android.util.SparseArray;

import java.util.List;

public class FeedDataStructure<T> {
    private final SparseArray<T> items = new SparseArray<>();
    private int firstItemPos = Integer.MAX_VALUE;
    private int lastItemPos = Integer.MIN_VALUE;

    public int getFirstPosition() {
        return firstItemPos;
    }

    public int getLastPosition() {
        return lastItemPos;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int pos) {
        return items.get(pos);
    }

    public void clear() {
        items.clear();
        firstItemPos = Integer.MAX_VALUE;
        lastItemPos = Integer.MIN_VALUE;
    }

    /**
     * With startPos 20 and three items, positions 20 to 22 are filled. Bounds only widen, so an
     * existing range of 0 to 30 stays 0 to 30.
     */
    public void insertItems(int startPos, List<T> newItems) {
        if (startPos < firstItemPos) firstItemPos = startPos;
        if (newItems.size() + startPos > lastItemPos) lastItemPos = newItems.size() + startPos - 1;
        for (int i = startPos; i < newItems.size() + startPos; i++) {
            items.put(i, newItems.get(i - startPos));
        }
    }

    /**
     * Moves the first position down by the list size, then fills upward. For example, a first
     * position of 20 with 5 items fills 15 to 19.
     */
    public void appendFront(List<T> newItems) {
        firstItemPos = firstItemPos - newItems.size();
        for (int i = firstItemPos; i < firstItemPos + newItems.size(); i++) {
            items.put(i, newItems.get(i - firstItemPos));
        }
    }

    /**
     * Fills the positions right after the last one. A last position of 22 with 2 items fills 23
     * and 24 and becomes 24.
     */
    public void appendBack(List<T> newItems) {
        for (int i = 0; i < newItems.size(); i++) {
            items.put(lastItemPos + i + 1, newItems.get(i));
        }
        lastItemPos += newItems.size();
    }

    public int size() {
        return items.size();
    }

    public T get(int pos) {
        return items.get(pos);
    }

    /**
     * Uses equals to find matches, so every stored entry equal to newItem is swapped for the new
     * instance.
     */
    public void replaceItem(T newItem) {
        for (int i = 0; i < items.size(); i++) {
            T old = items.valueAt(i);
            if (old.equals(newItem)) {
                items.setValueAt(i, newItem);
            }
        }
    }
}
