/*
 * Shows a message passed in the arguments in an untitled, rounded dialog with a single OK button.
 * The dialog cannot be cancelled by back press or outside taps because canBeCancelled returns
 * false. Pressing OK hands control to an OnConfirmListener if one was set; with no listener, the
 * dialog dismisses itself.
 */
package com.evnelor.android.processors;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.fragments.BaseDialogFragment;

public class ConfirmationMessage extends BaseDialogFragment {
    public static final String EXTR_MSG = "extra_message";

    private String msg;
    private OnConfirmListener confirmListener;
    private View okBtn;
    private TextView msgTv;

    public ConfirmationMessage() {
        TAG = ConfirmationMessage.class.getSimpleName();
    }

    public static ConfirmationMessage newInstance(String message) {
        ConfirmationMessage fragment = new ConfirmationMessage();
        Bundle args = new Bundle();
        args.putString(EXTR_MSG, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Making dialog non-cancelable
        setCancelable(canBeCancelled());

        if (getArguments() != null) {
            msg = getArguments().getString(EXTR_MSG);
        }
    }

    /**
     * This one value drives both setCancelable in onCreate and setCanceledOnTouchOutside in
     * onCreateDialog.
     */
    public boolean canBeCancelled() {
        return false;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to come before setContentView, because a window feature cannot be
        // requested once content has been added.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_background);
        dialog.setContentView(R.layout.fragment_confirmation_msg_layout);
        msgTv = (TextView) dialog.findViewById(R.id.confirmation_msg);
        msgTv.setText(msg);
        okBtn = dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, this class does not dismiss; closing the dialog is left
                // to the listener.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(canBeCancelled());
        // The null listener means a cancel, if one ever happened, would trigger no callback.
        dialog.setOnCancelListener(getOnCancelListener());

        return dialog;
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    /**
     * The listener is held only in this field, so a recreated instance has none until it is set
     * again.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
