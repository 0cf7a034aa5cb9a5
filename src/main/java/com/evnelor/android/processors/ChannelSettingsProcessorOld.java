/*
 * Sends a channel update built from a channel id, a string array and a boolean array that are
 * passed in as fragment arguments. The result goes to the inherited mListener, not to a dedicated
 * interface. A new request is subscribed on every onResume without keeping the subscription, and
 * onPause dismisses the dialog. A server-side error has its raw Retrofit response bytes parsed
 * into YouTube, Tumblr and Vimeo error sections, which are shown as a toast before onRequestError.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.dto.ChannelUpdateInfoResponse;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.model.ChannelVO;
import com.google.gson.Gson;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

import rx.Observable;
import rx.Subscriber;

public class ChannelSettingsProcessorOld extends BaseProcessor {
    public static final String EXTR_CHANNEL_ID = "extra_channel_id";
    public static final String EXTR_CHANNEL_DATA = "extra_channel_data";
    public static final String EXTR_AUTOPOST_DATA = "extra_autopost_data";

    private int channelId;
    /**
     * These six-element defaults are used only when no arguments were set. Otherwise onCreate
     * replaces both arrays with the argument values.
     */
    private String[] channelData = new String[6];
    private boolean[] autoPostData = new boolean[6];

    public ChannelSettingsProcessorOld() {
        super();
        // TAG is taken from ChannelSettingsProcessor, so both classes report the same tag value.
        TAG = ChannelSettingsProcessor.class.getSimpleName();
    }

    @Override
    public boolean canBeCancelled() {
        return false;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    public static ChannelSettingsProcessorOld newInstance(int id, String[] channelData, boolean[] autoPostData) {
        ChannelSettingsProcessorOld fragment = new ChannelSettingsProcessorOld();

        Bundle args = new Bundle();
        args.putInt(EXTR_CHANNEL_ID, id);
        args.putStringArray(EXTR_CHANNEL_DATA, channelData);
        args.putBooleanArray(EXTR_AUTOPOST_DATA, autoPostData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            channelId = args.getInt(EXTR_CHANNEL_ID);
            channelData = args.getStringArray(EXTR_CHANNEL_DATA);
            autoPostData = args.getBooleanArray(EXTR_AUTOPOST_DATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read while the fragment is still attached, because the error callback may run after
        // onPause has already dismissed it.
        final String updateFailedMsg = getString(R.string.channel_update_failed);
        Observable<ChannelVO> updateObservable = App.getService().updateChannelInfo(channelId, channelData, autoPostData);
        // The Subscription is not kept, so every resume starts another request and none can be
        // cancelled.
        updateObservable.subscribe(new Subscriber<ChannelVO>() {

            @Override
            public void onCompleted() {
                // Success is signalled on completion only; the emitted channel is ignored in
                // onNext.
                mListener.onRequestSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // Once App.isServerSideError accepts the throwable, it is treated as a
                // RetrofitError whose response body is a TypedByteArray. The bytes are decoded
                // with the platform default charset before Gson parses them.
                if (App.isServerSideError(e)) {
                    RetrofitError re = (RetrofitError) e;
                    Gson gson = new Gson();
                    String json = new String(((TypedByteArray) re.getResponse().getBody()).getBytes());
                    ChannelUpdateInfoResponse resp = gson.fromJson(json,
                            ChannelUpdateInfoResponse.class);
                    // Sections appear in the order Youtube, Tumbler, Vimeo. For example, youtube
                    // ["taken"] with tumblr ["bad"] gives "Youtube: taken \nTumbler: bad ". A
                    // newline is added whenever an earlier array is non-null, even if it is empty.
                    StringBuilder errorMsg = new StringBuilder();
                    if (resp.errors.youtube != null && resp.errors.youtube.length > 0) {
                        errorMsg.append("Youtube: ");

                        for (int i = 0; i < resp.errors.youtube.length; i++) {
                            errorMsg.append(resp.errors.youtube[i]);
                            errorMsg.append(" ");
                        }
                    }
                    if (resp.errors.tumblr != null && resp.errors.tumblr.length > 0) {
                        if (resp.errors.youtube != null) {
                            errorMsg.append("\n");
                        }
                        errorMsg.append("Tumbler: ");

                        for (int i = 0; i < resp.errors.tumblr.length; i++) {
                            errorMsg.append(resp.errors.tumblr[i]);
                            errorMsg.append(" ");
                        }
                    }
                    if (resp.errors.vimeo != null && resp.errors.vimeo.length > 0) {
                        if (resp.errors.youtube != null || resp.errors.tumblr != null) {
                            errorMsg.append("\n");
                        }
                        errorMsg.append("Vimeo: ");

                        for (int i = 0; i < resp.errors.vimeo.length; i++) {
                            errorMsg.append(resp.errors.vimeo[i]);
                            errorMsg.append(" ");
                        }
                    }
                    App.showCustomToast(errorMsg.toString(), Gravity.CENTER);
                } else {
                    App.showCustomToast(updateFailedMsg, Gravity.CENTER);
                }
                // Reached after either toast, so the listener hears about every error once.
                mListener.onRequestError();
            }

            @Override
            public void onNext(ChannelVO channelVO) {

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause limits the processor to one foreground period; after that, request
        // callbacks still reach mListener.
        dismiss();
    }


}
