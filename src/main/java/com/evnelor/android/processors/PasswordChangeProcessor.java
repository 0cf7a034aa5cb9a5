/*
 * Changes the user's password. newInstance packs the current and new password into the arguments,
 * and onCreate unpacks them or dismisses when there are none. Each onResume sends both through
 * updateUserPrivateInfo and reports the result to the inherited mListener, and onPause dismisses.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.service.CoubService;

import rx.Observable;

public class PasswordChangeProcessor extends BaseProcessor {

    private String cPass;
    private String nPass;

    public static final String EXTR_CURRENT_PASSWORD = "extra_current_password";
    public static final String EXTR_NEW_PASSWORD     = "extra_new_password";

    public PasswordChangeProcessor() {
        TAG = PasswordChangeProcessor.class.getSimpleName();
    }

    @Override
    public boolean canBeCancelled() {
        return false;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    public static PasswordChangeProcessor newInstance(String current_password, String new_password) {
        PasswordChangeProcessor f = new PasswordChangeProcessor();

        Bundle args = new Bundle();
        args.putString(EXTR_CURRENT_PASSWORD, current_password);
        args.putString(EXTR_NEW_PASSWORD, new_password);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            // A missing key yields null, which is passed on to the request as is.
            cPass = args.getString(EXTR_CURRENT_PASSWORD);
            nPass = args.getString(EXTR_NEW_PASSWORD);
        } else {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the fragment sends the request again.
        Observable<CoubService.Status> obs = App.getService().updateUserPrivateInfo(cPass, nPass);
        obs.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
            @Override
            protected void onServiceException(CoubException.Service e) {
                // Only service exceptions are reported here as a request error.
                mListener.onRequestError();
            }

            @Override
            public void onCompleted() {
                // Success is signalled on completion; the Status emitted by onNext is ignored.
                mListener.onRequestSuccess();
            }

            @Override
            public void onNext(CoubService.Status status) {}
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
