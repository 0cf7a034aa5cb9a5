/*
 * Runs the email-and-password login form. Each keystroke re-validates both fields and updates the
 * ready flags. The host then reads those flags through getReadyState, getNewEmail, getNewPassword
 * and getCause. Clicks on the forgot-password button are passed to the host as a view id. An email
 * given to newInstance is prefilled and locked against keyboard editing. The terms-of-service text
 * opens TermsOfServiceActivity.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.ui.TermsOfServiceActivity;
import com.evnelor.android.utils.CoubStringUtils;

import timber.log.Timber;

public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;
    private EditText emailEt, passEt;
    /**
     * Holds the email field's original key listener while it is blocked; calling
     * restoreEmailKeyListener before blockEmailKeyListener would set a null listener.
     */
    private KeyListener listener;
    /**
     * Recomputed only by checkReady, which runs from the text watchers; they stay false until the
     * user edits a field.
     */
    private boolean ready = false,
            emailReady = false, passwordReady = false;
    private String email = null, password = null;
    /**
     * True only when a non-null email arrived in the arguments, and it leads to the email field
     * being locked.
     */
    private boolean shouldBlockEmail = false;
    private static final String EXTRA_EMAIL = "extra_email";

    public PasswordLoginFragment() {
        TAG = "PasswordLoginFragment";
        ready = false;
    }

    public static PasswordLoginFragment newInstance(String email) {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        Bundle args = new Bundle();
        // A null email leaves the key out, so onCreate keeps email null and the field stays
        // editable.
        if (email != null) {
            args.putString(EXTRA_EMAIL, email);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_EMAIL)) {
                email = getArguments().getString(EXTRA_EMAIL);
                if (email != null) {
                    shouldBlockEmail = true;
                }
            }
            Timber.d("email: " + email);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_password_login, container, false);

        emailEt = (EditText) v.findViewById(R.id.user_email_editor);
        emailEt.setTypeface(Typeface.DEFAULT);

        // The watcher is attached only after this setText, so the prefilled email is not validated
        // until either field changes.
        if (email != null) {
            emailEt.setText(email);
            if (shouldBlockEmail) {
                blockEmailKeyListener();
            }
        }

        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Takes the text from the editor rather than s; both hold the field's current
                // text.
                email = emailEt.getText().toString();
                checkReady();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passEt = (EditText) v.findViewById(R.id.user_password_editor);
        passEt.setTypeface(Typeface.DEFAULT);

        passEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change re-runs checkReady, which re-validates both the email and the
                // password.
                password = s.toString();
                checkReady();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        View forgotPassword = v.findViewById(R.id.forgot_password_btn);
        forgotPassword.setOnClickListener(this);

        TextView termsOfService = (TextView) v.findViewById(R.id.terms_of_service_btn);
        SpannableString ss = new SpannableString(getResources().getString(R.string.terms_of_sevice));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent tos = new Intent(getActivity(), TermsOfServiceActivity.class);
                startActivity(tos);
            }
        };
        // The span covers the whole string, from 0 to its length, so any tap on the text opens the
        // terms screen.
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfService.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not get tap events.
        termsOfService.setMovementMethod(LinkMovementMethod.getInstance());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a prefilled email, focus and the keyboard go to the password field instead.
        if (email != null) {
            showKeyboard(passEt);
        } else {
            showKeyboard(emailEt);
        }
    }

    private void showKeyboard(final View v) {
        v.requestFocus();
        // Shows the keyboard after a 500 ms delay; any exception, such as getActivity returning
        // null after detach, is caught and ignored.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(v, 0);
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    private void hideKeyboard(final View v) {
        v.requestFocus();
        // Hides the keyboard after 200 ms; unlike showKeyboard, there is no try block around this.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view's id to the host, which decides what to do; only the
        // forgot-password button is registered here.
        mListener.onBtnClick(v.getId());
    }

    public void checkReady() {
        emailReady = CoubStringUtils.isEmailValid(email);
        passwordReady = isPassValid();
        // ready is true only when both the email and the password pass their checks.
        ready = emailReady && passwordReady;
    }

    public boolean getReadyState() {
        return ready;
    }

    public boolean isPassValid() {
        // Needs at least six characters: "12345" fails and "123456" passes; null fails.
        return (password != null && password.length() > 5);
    }

    public void blockEmailKeyListener() {
        listener = emailEt.getKeyListener();
        // A null key listener stops keyboard input into the field, and the grey text marks it as
        // locked.
        emailEt.setKeyListener(null);
        emailEt.setTextColor(getResources().getColor(android.R.color.darker_gray));
    }

    public void restoreEmailKeyListener() {
        emailEt.setKeyListener(listener);
        emailEt.setTextColor(getResources().getColor(android.R.color.black));
    }

    public String getNewEmail() {
        return email;
    }

    public String getNewPassword() {
        return password;
    }

    /**
     * Uses the flags from the last checkReady: both valid gives wrong_data, only the email valid
     * gives wrong_password, only the password valid gives incorrect_email, and neither gives
     * incorrect_email_or_password.
     */
    public String getCause() {
        return (emailReady || passwordReady) ?
                ((emailReady) ?
                        ((passwordReady) ?
                                getString(R.string.wrong_data) : getString(R.string.wrong_password)) : getString(R.string.incorrect_email))
                : getString(R.string.incorrect_email_or_password);
    }

    public interface OnFragmentInteractionListener {

        void onBtnClick(int id);
    }

}
