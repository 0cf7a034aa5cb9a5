/*
 * Deletes a channel, identified by an id and confirmed with the user's password, both read from
 * fragment arguments. The request starts on each onResume and reports to the inherited mListener:
 * onRequestSuccess on completion and onRequestError on a service exception. onPause dismisses the
 * dialog.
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

public class DeleteChannelProcessor extends BaseProcessor {

    public static final String EXTR_CHANNEL_ID = "extra_channel_id";
    public static final String EXTR_USER_PASSWORD = "extra_user_password";

    private int channelId;
    /**
     * Read from the arguments in onCreate and sent with the delete request.
     */
    private String userPassword;

    public DeleteChannelProcessor() {
        TAG = DeleteChannelProcessor.class.getSimpleName();
    }

    @Override
    public boolean canBeCancelled() {
        return false;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    public static DeleteChannelProcessor newInstance(int id, String userPassword) {
        DeleteChannelProcessor fragment = new DeleteChannelProcessor();

        Bundle args = new Bundle();
        args.putInt(EXTR_CHANNEL_ID, id);
        // The password stays in the arguments Bundle, which travels with the fragment's saved
        // state.
        args.putString(EXTR_USER_PASSWORD, userPassword);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            channelId = args.getInt(EXTR_CHANNEL_ID);
            userPassword = args.getString(EXTR_USER_PASSWORD);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Observable<CoubService.Status> updateObservable = App.getService().deleteChannel(channelId, userPassword);
        // The subscription is not kept, so every resume sends another delete request.
        updateObservable.subscribe(new CoubServiceSubscriber<CoubService.Status>() {

            @Override
            public void onCompleted() {
                // Success comes only from completion; the returned Status is ignored.
                mListener.onRequestSuccess();
            }

            @Override
            protected void onServiceException(CoubException.Service exception) {
                // No toast is shown here, so any user message is up to mListener.
                mListener.onRequestError();
            }

            @Override
            public void onNext(CoubService.Status status) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on every pause, which ends the processor's lifetime.
        dismiss();
    }
}
