/*
 * Shows an untitled dialog with a rounded background and an indeterminate progress layout. The
 * subclass decides whether it can be cancelled and what runs on cancel. onCreate applies
 * canBeCancelled to the fragment, and onCreateDialog applies it again to touches outside the
 * dialog. The subclass's cancel listener is attached to the dialog, which runs it on cancel.
 */
package com.evnelor.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Window;

import com.evnelor.android.R;

public abstract class BaseProcessor extends BaseDialogFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(canBeCancelled());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), getTheme());
        // The no-title feature is requested before setContentView, as the window requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.processor_round_corner_background);
        dialog.setContentView(R.layout.progress_bar_indeterminate);
        dialog.setCanceledOnTouchOutside(canBeCancelled());
        dialog.setOnCancelListener(getOnCancelListener());
        return dialog;
    }

    abstract public boolean canBeCancelled();

    abstract public DialogInterface.OnCancelListener getOnCancelListener();
}
