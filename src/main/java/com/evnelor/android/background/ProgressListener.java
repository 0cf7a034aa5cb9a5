/*
 * Callback that receives a transferred amount as a long.
 */
package com.evnelor.android.background;

public interface ProgressListener {
    void transferred(long num);
}
