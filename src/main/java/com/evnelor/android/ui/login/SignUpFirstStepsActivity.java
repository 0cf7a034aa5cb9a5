/*
 * Runs the steps shown after sign-up: an optional step for following friends found on the sign-up
 * provider, then a channel step that unlocks Done once five channels are followed. onCreate reads
 * the provider name from the intent extra and finds the two buttons, and onSessionUpdated picks
 * the first step. The password provider goes straight to channels; other providers fetch the
 * friend list and show the friends step only when at least one friend is registered. The channel
 * fragment reports each change through onFragmentDataChanged, which recounts follows and swaps
 * between the Done button and a "follow N more" label. Done and back both open the main screen,
 * while pausing simply finishes the activity.
 */
package com.evnelor.android.ui.login;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.fragments.EditorialChannelsFragment;
import com.evnelor.android.fragments.FollowFriendsFragment;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.ProviderFriendListVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.ui.CoubSessionActivity;

import rx.Observable;
import rx.Subscription;

import timber.log.Timber;

public class SignUpFirstStepsActivity extends CoubSessionActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener,
    SessionHolder, EditorialChannelsFragment.FragmentDataChangeListener
{
    private final String TAG = "LoginSignUpActivity";
    /**
     * Intent extra key holding the provider name; when the intent has no extras at all the
     * activity finishes.
     */
    public static final String EXTR_PROVIDER = "extra_provider";

    private String provider;
    private FollowFriendsFragment ffFr;
    private EditorialChannelsFragment ecFr;

    private OAuthDataProviderType providerType;
    private FetchOAuthDataResponse resp;
    private Subscription friendListSubscription;

    /**
     * Layout id of the view whose fragment each step replaces in turn.
     */
    private int container = R.id.fragment_container;
    /**
     * Channels followed in the channel step, read back from the fragment; Done appears at 5 or
     * more.
     */
    private int followingChannelsCount = 0;

    /**
     * Next/Done button, hidden in the channel step until the follow threshold is met.
     */
    private TextView nextBtn;
    /**
     * Label shown where Done would be while fewer than five channels are followed.
     */
    private TextView nextBtnInactive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getExtras() != null){
            provider = getIntent().getExtras().getString(EXTR_PROVIDER);
            providerType = OAuthDataProviderType.getType(provider);
            resp = App.getController().auth().getProviderResponse(provider);
        }
        else {
            // finish activity because there is no necessary info
            finish();
        }

        setContentView(R.layout.activity_sign_up_steps);
        nextBtn = (TextView) findViewById(R.id.next_btn);
        nextBtnInactive = (TextView) findViewById(R.id.next_btn_inactive);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Refreshes the session; the first step is chosen in onSessionUpdated, not here.
        updateSession();
    }

    /**
     * Shows the friends step; count is the number of registered friends and is used only for
     * logging. The shared button is rewired so it moves on to the channel step with a slide.
     */
    private void showFollowFriendFragment(int count) {
        Timber.d("count: "+count);
        ffFr = FollowFriendsFragment.newInstance();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fade in with no exit animation, since this step is only shown first, straight from
        // onSessionUpdated.
        ft.setCustomAnimations(android.R.anim.fade_in,0);
        ft.replace(container, ffFr, ffFr.getFrTAG());
        ft.commit();

        CesService.getInstance().trackEvent(new Event("find_friends_start_shown").addParam("via", provider));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("find_friends_start_shown").addParam("via", provider));


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show next fragment
                showFollowChannelsFragment(true);
                CesService.getInstance().trackEvent(new Event("frind_friends_done_clicked"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("frind_friends_done_clicked"));
            }
        });
    }
    /**
     * Shows the channel step, sliding in when reached from the friends step and fading in when it
     * is the first step. It resets the follow count and registers this activity as the fragment's
     * listener, so each follow change reaches checkNextBtn.
     */
    private void showFollowChannelsFragment(boolean animate) {
        // clear selected items
        followingChannelsCount = 0;

        // show fragment with second step - select channels
        ecFr = EditorialChannelsFragment.newInstance();
        ecFr.setDataChangeListener(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(animate) {
            ft.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
        else {
            ft.setCustomAnimations(android.R.anim.fade_in,0);
        }
        ft.replace(container, ecFr, ecFr.getFrTAG());
        ft.commit();

        CesService.getInstance().trackEvent(new Event("follow_channels_showed"));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("follow_channels_showed"));

        // Done starts hidden; checkNextBtn shows it once five channels are followed.
        nextBtn.setText(getString(R.string.btn_done));
        nextBtn.setVisibility(View.GONE);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CesService.getInstance().trackEvent(new Event("follow_channels_completed"));
                finishSignUp();
                // run slide transition from right to left
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });
        // With the count just reset to 0, the label asks for 5 more channels.
        nextBtnInactive.setText(getString(R.string.follow_prefix)+(5-followingChannelsCount)+getString(R.string.more_posfix));
        nextBtnInactive.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onSessionUpdated(SessionVO sessionVO)
    {
        // The password provider has no friend list to search, so it goes straight to the channel
        // step.
        switch (providerType) {
            case password:
                showFollowChannelsFragment(false);
                break;

            default:
                // check for friends and show next fragment accordingly
                Observable<ProviderFriendListVO> friendListObservable = App.getService().getFriendListFromProvider();
                // Subscription kept so onDestroy can drop it if the activity goes away before the
                // reply arrives.
                friendListSubscription = friendListObservable.subscribe(new CoubServiceSubscriber<ProviderFriendListVO>() {
                    @Override
                    protected void onServiceException(CoubException.Service exception)
                    {
                        App.showCustomToast(getString(R.string.network_error), Gravity.CENTER);
                        // A failed friend fetch moves on to the channel step, as no registered
                        // friends would.
                        showFollowChannelsFragment(false);
                    }

                    @Override
                    public void onNext(ProviderFriendListVO providerFriendListVO) {
                        // Registered-friend count for the network used to sign up; any provider
                        // type not listed keeps 0 and goes to channels. Example: two registered
                        // friends on that network show the friends step, zero shows channels.
                        int reg = 0;
                        switch (providerType){
                            case facebook:
                                reg = providerFriendListVO.friends.facebook.registered;
                                break;
                            case twitter:
                                reg = providerFriendListVO.friends.twitter.registered;
                                break;
                            case google:
                                reg = providerFriendListVO.friends.google.registered;
                                break;
                            case vkontakte:
                                reg = providerFriendListVO.friends.vkontakte.registered;
                                break;
                        }
                        if(reg>0) showFollowFriendFragment(reg);
                        else showFollowChannelsFragment(false);

                    }
                });
                break;
        }
    }

    @Override
    protected void onSessionError(Exception e)
    {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (friendListSubscription != null) {
            friendListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Leaving the foreground ends the flow, so these steps are never returned to later.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Back skips the remaining steps and opens the main screen, sliding the opposite way from
     * forward navigation.
     */
    @Override
    public void onBackPressed() {
        finishSignUp();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0){
        }
    }

    /**
     * Shared end of the flow for Done and back: logs completion with the provider, opens the main
     * screen, then finishes this activity.
     */
    private void finishSignUp() {
        CesService.getInstance().trackEvent(new Event("signup_all_steps_finished").addParam("via", provider));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("signup_all_steps_finished"));
        App.getInstance().startMainActivity();
        finish();
    }


    /**
     * Re-reads the follow count from the channel fragment and swaps the buttons. Example: 3
     * followed keeps Done gone and shows the label with 5-3=2; at 5 or more the label turns
     * INVISIBLE, keeping its space, and Done becomes visible.
     */
    private void checkNextBtn() {
        // if less than 5 channel picked then disable Done button
        followingChannelsCount = ecFr.getFollowingChannelsCount();
        Timber.d("Following count: "+followingChannelsCount);
        if (followingChannelsCount >= 5){
            nextBtnInactive.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }
        else {
            nextBtn.setVisibility(View.GONE);

            nextBtnInactive.setText(getString(R.string.follow_prefix)+(5-followingChannelsCount)+getString(R.string.more_posfix));
            nextBtnInactive.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onFragmentDataChanged() {
        checkNextBtn();
    }

    @Override
    public SessionVO getSession() {
        // The session comes from the service's last known session rather than from a field of this
        // activity.
        return App.getService().getLastSession();
    }
}
