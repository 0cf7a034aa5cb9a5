/*
 * Creates a channel from a name and category as a processor fragment. The factory puts both values
 * in the arguments, and onCreate reads them and calls createChannel right away. The first emitted
 * item logs the raw response, closes the dialog and reports success. A service error closes the
 * dialog and reports failure. The listener is optional and is checked for null before each call.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.service.CoubService;

import rx.Observable;

import timber.log.Timber;

public class ChannelCreateProcessor extends BaseProcessor {

    private static final String EXTR_CH_NAME = "extra_ch_name";
    private static final String EXTR_CH_CAT = "extra_ch_cat";

    private String name;
    private String category;

    private OnCreateChannelListener listener;

    private FetchOAuthDataResponse resp;

    public ChannelCreateProcessor() {
        TAG = "ChannelCreateProcessor";
    }

	@Override
	public DialogInterface.OnCancelListener getOnCancelListener() {
		return null;
	}

	@Override
	public boolean canBeCancelled() {
		return true;
	}

    public static ChannelCreateProcessor newInstance(String channelName, String channelCategory) {
        ChannelCreateProcessor fragment = new ChannelCreateProcessor();
        Bundle arguments = new Bundle();
        arguments.putString(ChannelCreateProcessor.EXTR_CH_NAME, channelName);
        arguments.putString(ChannelCreateProcessor.EXTR_CH_CAT, channelCategory);

        fragment.setArguments(arguments);
        return fragment;
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
            Bundle args = getArguments();
            name = args.getString(EXTR_CH_NAME);
            category = args.getString(EXTR_CH_CAT);
        }
        doCreate();
    }

    /**
     * Shared error route: dismisses first, then notifies the listener if one is set.
     */
    private void handleNetError() {
        dismiss();
        if(listener != null) {
            listener.onError();
        }
    }


    private void doCreate() {
        Observable<Object> channelObservable = App.getService().createChannel(name, category);
        channelObservable.subscribe(new CoubServiceSubscriber<Object>() {

            @Override
            protected void onServiceException(CoubException.Service ex) {
                handleNetError();
            }

            @Override
            public void onNext(Object jsonObject) {
                // Logs the raw response through Timber; the payload is not otherwise read.
                Timber.d(jsonObject.toString());

                // Success is reported from onNext; onCompleted is not overridden in this
                // subscriber.
                dismiss();

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		dismiss();
	}

	public interface OnCreateChannelListener{
        void onSuccess();
        void onError();
        void onPermalinkValidationError(CoubService.PermalinkCheckStatus status);
    }

    /**
     * Stores the listener used by doCreate's callbacks; if it is null, results only dismiss the
     * dialog.
     */
    public void setOnCreateAccountListener(OnCreateChannelListener l) {
		listener = l;
	}

}
