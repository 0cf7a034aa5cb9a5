/*
 * Dialog fragment that asks the user for a password. onCreateDialog builds an untitled rounded
 * dialog with a password field and a confirm button, and onResume focuses the field and raises the
 * soft keyboard. On confirm, a long enough password goes to PasswordRequestListener, and the
 * dialog closes either way.
 */
package com.evnelor.android.processors;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.fragments.BaseDialogFragment;

public class PasswordRequestDialog extends BaseDialogFragment {

    public static interface PasswordRequestListener {
        public void onPasswordSet(String pwd);
    }

    private EditText password;
    private View done;
    private PasswordRequestListener mListener;

    public PasswordRequestDialog() {
        TAG = PasswordRequestDialog.class.getSimpleName();
    }

    public static PasswordRequestDialog newInstance() {
        PasswordRequestDialog prd = new PasswordRequestDialog();

        Bundle args = new Bundle();
        prd.setArguments(args);

        return prd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the fragment's theme; the title feature is removed before the content view is
        // set.
        Dialog dialog = new Dialog(getActivity(), getTheme());

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_background);

        dialog.setContentView(R.layout.password_request_layout);

        // Outside taps do not close it; the confirm button is the way to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        password = (EditText) dialog.findViewById(R.id.user_password_editor);
        // The default typeface keeps the password field's font the same as the rest of the dialog.
        password.setTypeface(Typeface.DEFAULT);

        done = dialog.findViewById(R.id.enter_password_confirm_btn);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than five characters is required. Example: "abcde" (5) shows the
                // wrong-password toast and closes without calling the listener, while "abcdef" (6)
                // is delivered.
                if (password.getText().length() > 5) {
                    if (mListener != null) {
                        mListener.onPasswordSet(password.getText().toString());
                    }
                    dismiss();
                } else {
                    App.showCustomToast(getString(R.string.wrong_password), Gravity.CENTER);
                    dismiss();
                }
            }
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(password);
    }


    /**
     * Focuses the view now and asks for the keyboard 500 ms later. Any exception inside the
     * delayed call is swallowed, so a detached fragment, where getActivity() is null, leaves no
     * keyboard instead of crashing.
     */
    private void showKeyboard(final View v) {
		v.requestFocus();
        v.postDelayed(new Runnable() {
			@Override
			public void run() {
                try {
                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(v, 0);
                } catch (Exception e) {}
			}
		}, 500);
    }

    /**
     * Optional: with no listener set, a valid password just closes the dialog.
     */
    public void setPasswordRequestListener(PasswordRequestListener l) {
        mListener = l;
    }
}
