/*
 * Removes a social provider's authorization from a channel as a processor fragment. The factory
 * stores the channel id and provider name in the arguments, and onCreate reads them and calls
 * removeSocialAuth straight away. The subscriber keeps the returned channel for getChannelVO. It
 * reports success on completion or an error on a service failure, and pausing dismisses the
 * fragment.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AuthDataVO;
import com.evnelor.android.model.ChannelVO;

import rx.Observable;

public class AuthRemoveProcessor extends BaseProcessor {

	private int channelId;
	private String provider;

	private ChannelVO channel;

	public static final String EXTR_CHANNEL_ID = "extra_channel_id";
	public static final String EXTR_AUTH_PROVIDER = "extra_auth_provider";

    public AuthRemoveProcessor() {
        TAG = "AuthRemoveProcessor";
    }

    public static AuthRemoveProcessor newInstance(int channelId, OAuthDataProviderType providerType) {
		AuthRemoveProcessor fragment = new AuthRemoveProcessor();
		Bundle arguments = new Bundle();
		arguments.putInt(AuthRemoveProcessor.EXTR_CHANNEL_ID, channelId);
		arguments.putString(AuthRemoveProcessor.EXTR_AUTH_PROVIDER, providerType.toString());
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public DialogInterface.OnCancelListener getOnCancelListener() {
		return null;
	}

	@Override
	public boolean canBeCancelled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			Bundle args = getArguments();
			channelId = args.getInt(EXTR_CHANNEL_ID);
			// Kept as the enum's string form and sent to the service unchanged.
			provider = args.getString(EXTR_AUTH_PROVIDER);
		}

        // Runs even without arguments, in which case channelId is 0 and provider is null.
        removeAuth();
    }

    private void removeAuth() {
        Observable<AuthDataVO> removeAuthObservable = App.getService().removeSocialAuth(channelId, provider);
        removeAuthObservable.subscribe(new CoubServiceSubscriber<AuthDataVO>() {

            @Override
            public void onCompleted() {
                // Completion comes after onNext has stored the channel, so a listener can read
                // getChannelVO inside this callback.
                mListener.onRequestSuccess();
            }

            @Override
            protected void onServiceException(CoubException.Service ex) {
                mListener.onRequestError();
            }

            @Override
            public void onNext(AuthDataVO authDataVO) {
                channel = authDataVO.channel;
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

	/**
	 * Null until the remove response has arrived.
	 */
	public ChannelVO  getChannelVO() {
		return channel;
	}

}
