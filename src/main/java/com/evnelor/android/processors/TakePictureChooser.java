/*
 * Shows a cancellable, untitled dialog with two buttons and forwards the user's choice between
 * camera and gallery to a PictureChooserListener. The caller creates it with newInstance and must
 * register the listener with setPictureChooserListener before a button is tapped, because onClick
 * calls the listener without a null check.
 */
package com.evnelor.android.processors;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.evnelor.android.R;
import com.evnelor.android.fragments.BaseDialogFragment;

public class TakePictureChooser extends BaseDialogFragment implements View.OnClickListener {
    private PictureChooserListener picListener;

    public TakePictureChooser() {
        TAG = "TakePictureChooser";
    }

    public static TakePictureChooser newInstance() {
        TakePictureChooser fragment = new TakePictureChooser();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancel behaviour comes from canBeCancelled, which onCreateDialog also uses for
        // touch-outside cancelling, so overriding it changes both.
        setCancelable(canBeCancelled());

        if (getArguments() != null) {
            Bundle args = getArguments();

        }
    }

    public boolean canBeCancelled() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), getTheme());

        // requestFeature has to run before setContentView; the window rejects feature requests
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_background);

        dialog.setContentView(R.layout.change_picture_dialog);

        dialog.findViewById(R.id.take_a_photo_btn).setOnClickListener(this);
        dialog.findViewById(R.id.choose_from_gallery_btn).setOnClickListener(this);

        dialog.setCanceledOnTouchOutside(canBeCancelled());
        dialog.setOnCancelListener(getOnCancelListener());

        return dialog;
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the listener starts the camera or
        // gallery flow with the chooser already closing.
        dismiss();
        switch (v.getId()) {
            case R.id.take_a_photo_btn:
                picListener.onTakeFromCamera();
                break;
            case R.id.choose_from_gallery_btn:
                picListener.onTakeFromGallery();
                break;
        }
    }

    public void setPictureChooserListener(PictureChooserListener listener) {
        picListener = listener;
    }

    public interface PictureChooserListener {
        void onTakeFromCamera();

        void onTakeFromGallery();
    }
}
