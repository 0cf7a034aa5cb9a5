/*
 * Stateless OnCancelListener singleton that does nothing on cancel, passed to the Play services
 * error dialog.
 */
package com.evnelor.core.service;

import android.content.DialogInterface;

final class NoOpOnCancelListener implements DialogInterface.OnCancelListener {

    public static final NoOpOnCancelListener INSTANCE = new NoOpOnCancelListener();

    private NoOpOnCancelListener() {
    }

    public final void onCancel(DialogInterface dialogInterface) {
    }
}
