/*
 * Callback that receives the position of a clicked list item.
 */
package com.evnelor.android.controller;

public interface OnListItemClickListener {
    void onListItemClick(final int pos);
}
