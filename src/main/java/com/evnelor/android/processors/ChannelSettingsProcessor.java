/*
 * Sends a channel-settings update to the service and reports the outcome to the hosting activity,
 * which must implement ChannelUpdateListener. The settings object comes in through newInstance or
 * setSettingsVO. It is stored as JSON in the saved state so it survives the fragment being
 * recreated. onResume starts the request once and keeps the subscription, so stopUpdate can cancel
 * it and close the dialog. An HTTP error body is turned into a per-service error text shown as a
 * toast. Any service exception ends in onChannelUpdateFailed.
 */
package com.evnelor.android.processors;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.dto.ChannelUpdateInfoResponse;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.ChannelSettingsVO;
import com.evnelor.android.model.ChannelVO;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscription;

public class ChannelSettingsProcessor extends BaseProcessor {

    /**
     * Stays null until the first onResume subscribes, and stays set after that, even once the
     * request has finished.
     */
    private Subscription updateSubscription;
    private ChannelUpdateListener updateListener;
    /**
     * Payload passed to updateChannelInfo; it is saved and restored under the "settings_vo" key as
     * Gson JSON.
     */
    private ChannelSettingsVO settingsVO;

    public ChannelSettingsProcessor() {
        TAG = ChannelSettingsProcessor.class.getSimpleName();
    }

    public static ChannelSettingsProcessor newInstance(ChannelSettingsVO settingsVO) {
        ChannelSettingsProcessor fragment = new ChannelSettingsProcessor();
        fragment.setSettingsVO(settingsVO);
        return fragment;
    }

    public void setSettingsVO(ChannelSettingsVO settings) {
        settingsVO = settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is written only when settingsVO was non-null at save time. A restored value
        // replaces anything set through setSettingsVO before onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("settings_vo")) {
            settingsVO = new Gson().fromJson(savedInstanceState.getString("settings_vo"), ChannelSettingsVO.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (settingsVO != null) {
            outState.putString("settings_vo", new Gson().toJson(settingsVO));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both subscriber callbacks use this listener, so the activity has to implement
            // ChannelUpdateListener. Otherwise the ClassCastException is thrown again with a
            // readable message.
            updateListener = (ChannelUpdateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "OnFragmentInteractionListener");
        }
    }

    /**
     * The request starts on the first resume only. The subscription is kept so that stopUpdate can
     * unsubscribe it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (updateSubscription != null) {
            return;
        }

        Observable<ChannelVO> updateObservable = App.getService().updateChannelInfo(settingsVO);
        updateSubscription = updateObservable.subscribe(new CoubServiceSubscriber<ChannelVO>() {

            @Override
            public void onCompleted() {
            }

            @Override
            protected void onServiceException(CoubException.Service exception) {
                // Only HTTP failures carry a body that is parsed for field errors; every other
                // kind gets the generic failure text.
                if (exception.kind == CoubException.Service.Kind.HTTP) {
                    try {
                        Gson gson = new Gson();
                        ChannelUpdateInfoResponse resp = gson.fromJson(exception.getBody(), ChannelUpdateInfoResponse.class);

                        // Each non-empty array becomes a labelled section whose entries are each
                        // followed by a space. For example, homepage ["is invalid"] and vimeo
                        // ["not found"] give "Homepage: is invalid \nVimeo: not found ". A newline
                        // goes before a section whenever any earlier array is non-null, even when
                        // that array was empty.
                        StringBuilder errorMsg = new StringBuilder();

                        if (resp.errors.homepage !=null && resp.errors.homepage.length > 0) {
                            errorMsg.append("Homepage: ");
                            for (int i = 0; i < resp.errors.homepage.length; i++) {
                                errorMsg.append(resp.errors.homepage[i]);
                                errorMsg.append(" ");
                            }
                        }

                        if (resp.errors.youtube != null && resp.errors.youtube.length > 0) {
                            if (resp.errors.homepage != null) {
                                errorMsg.append("\n");
                            }
                            errorMsg.append("Youtube: ");

                            for (int i = 0; i < resp.errors.youtube.length; i++) {
                                errorMsg.append(resp.errors.youtube[i]);
                                errorMsg.append(" ");
                            }
                        }

                        if (resp.errors.tumblr != null && resp.errors.tumblr.length > 0) {
                            if (resp.errors.homepage != null || resp.errors.youtube != null) {
                                errorMsg.append("\n");
                            }
                            errorMsg.append("Tumbler: ");

                            for (int i = 0; i < resp.errors.tumblr.length; i++) {
                                errorMsg.append(resp.errors.tumblr[i]);
                                errorMsg.append(" ");
                            }
                        }

                        if (resp.errors.vimeo != null && resp.errors.vimeo.length > 0) {
                            if (resp.errors.homepage != null ||
                                    resp.errors.youtube != null || resp.errors.tumblr != null) {
                                errorMsg.append("\n");
                            }
                            errorMsg.append("Vimeo: ");

                            for (int i = 0; i < resp.errors.vimeo.length; i++) {
                                errorMsg.append(resp.errors.vimeo[i]);
                                errorMsg.append(" ");
                            }
                        }

                        App.showCustomToast(errorMsg.toString(), Gravity.CENTER);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        App.showCustomToast(getString(R.string.channel_update_failed), Gravity.CENTER);
                    }
                } else {
                    App.showCustomToast(getString(R.string.channel_update_failed), Gravity.CENTER);
                }
                // Called after the toast on every service-exception path, HTTP or not.
                updateListener.onChannelUpdateFailed();
            }

            @Override
            public void onNext(ChannelVO channelVO) {
                // Success is reported only from here, because onCompleted does nothing.
                updateListener.onChannelUpdated(channelVO);
            }
        });
    }

    @Override
    public boolean canBeCancelled() {
        // Back press and outside taps do not close the dialog. The cancel listener below is a
        // no-op to match.
        return false;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
    }

    /**
     * Unsubscribing stops the subscriber from receiving the result, so no listener call follows
     * the dismiss.
     */
    public void stopUpdate() {
        if (updateSubscription != null)
            updateSubscription.unsubscribe();
        dismiss();
    }


    /**
     * onChannelUpdated receives each emitted channel. onChannelUpdateFailed follows the toast for
     * a service exception.
     */
    public interface ChannelUpdateListener {
        void onChannelUpdated(ChannelVO channel);

        void onChannelUpdateFailed();
    }
}
