/*
 * Declares one method for handling a back press, which returns a boolean.
 */
package com.evnelor.android.ui.common;

public interface BackPressedHandler {
    boolean handleBackPressed();
}
