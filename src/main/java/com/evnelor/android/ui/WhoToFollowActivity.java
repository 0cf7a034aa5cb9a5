/*
 * Shows a list of friends to follow, hosting a FriendListFragment and keeping an email-flow auth
 * session up to date. onCreate inflates the layout, attaches the fragment and calls loadFriends.
 * loadFriends fetches the first friends page, parses it into FriendsList and calls
 * ensureSessionScheduled on both success and failure. The session that arrives in
 * onSessionReceived is merged into the auth session, the fragment is refreshed and a screen-shown
 * analytics event is logged. A GoogleApiClient is built in onStart and released in onStop, so
 * those two calls must stay paired.
 */
package com.evnelor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.model.AuthenticationVO;
import com.evnelor.core.model.FriendsList;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsScreen;
import unnamed.AuthListener;
import unnamed.EmailFlowBuilder;
import unnamed.FragmentTags;
import unnamed.FriendListFragment;
import unnamed.ResponseObserver;
import unnamed.SessionProvider;

public class WhoToFollowActivity extends CoubSessionActivity implements SessionProvider, AuthListener {
    /**
     * Parsed first page of friends; null until loadFriends gets a response, and while null
     * onSessionReceived skips the analytics event.
     */
    public FriendsList friends;
    /**
     * Recomputed from friends by FriendsList.getNotMutualFriendsCount each time a page arrives.
     */
    public int notMutualCount;
    public View loadingView;
    /**
     * Created at field initialisation so the same instance is attached in onCreate and is
     * reachable from every callback.
     */
    public FriendListFragment friendListFragment = FriendListFragment.newInstance();
    /**
     * Current auth flow state, built lazily by getAuthSession and replaced only through
     * onAuthSessionChanged.
     */
    public EmailFlowBuilder authSession;
    public GoogleApiClient googleClient;
    public GoogleSignInOptions signInOptions;
    public Toolbar toolbar;

    @Override
    public void onSessionReceived(SessionVO sessionVO) {
        super.onSessionReceived(sessionVO);

        //Modify current auth session
        EmailFlowBuilder.Builder builder = EmailFlowBuilder.buildUpon(getAuthSession());
        builder.setSession(sessionVO);
        // Going through onAuthSessionChanged instead of assigning the field applies its null
        // checks, and reloads friends if the session's auth-changed flag is set.
        onAuthSessionChanged(builder.build());

        friendListFragment.refresh();
        //Get current session authenticated channel.
        friendListFragment.onChannelClick(sessionVO.getCurrentChannel());

        if (friendListFragment != null && friends != null) {
            List<String> linkedAccounts = new ArrayList<>();
            // Collects the provider name of each authentication on the current channel; two linked
            // providers give two entries.
            for (AuthenticationVO authentication : sessionVO.getCurrentChannel().getAuthentications()) {
                linkedAccounts.add(authentication.provider);
            }

            AnalyticsEvent.AnalyticsParamsBuilder params = AnalyticsEvent.newParams();

            params.put("friendsFound", Integer.toString(friends.totalFriends));
            // Exactly one of linkedProfiles or noLinkedProfiles is set to "true", then each
            // provider name becomes its own key with value "true".
            params.put(linkedAccounts.size() > 0 ? "linkedProfiles" : "noLinkedProfiles", "true");
            for (String provider : linkedAccounts) {
                params.put(provider, "true");
            }

            // With the fixed screen name this logs "whoToFollow_screen_shown".
            Analytics.logEventWithParams(getScreenName() + "_screen_shown", params.build());
        }
    }

    @Override
    public SessionVO getSession() {
        return getLastSession2();
    }

    public void loadFriends() {
        // Requests only page 1; both the success and the service-error paths end in
        // ensureSessionScheduled, so the session step proceeds whether or not friends loaded.
        CoubService.getInstance()
                .getAllFriendsPage(1)
                .subscribe(new ResponseObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Each response replaces friends wholesale with a fresh Gson parse, so the
                        // count below always matches the latest page.
                        friends = (new Gson()).fromJson(jsonObject, FriendsList.class);
                        notMutualCount = FriendsList.getNotMutualFriendsCount(friends);
                        ensureSessionScheduled();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onServiceException(CoubException.Service serviceException) {
                        Analytics.logServiceError("getAllFriendsPage", serviceException);
                        App.Companion.showError();
                        ensureSessionScheduled();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its request code unchanged, letting the fragment handle
        // results for requests it started.
        friendListFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, producing "whoToFollow_back_touched".
        Analytics.logEvent(getScreenName() + "_back_touched");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_who_to_follow);
        // Kept in a field because onStart needs it to build the Google client; onCreate always
        // runs first, so it is set by then.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon simply closes this screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        loadingView = findViewById(R.id.activity_who_to_follow_progress);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // commitNowAllowingStateLoss attaches the fragment synchronously, so it is in place before
        // loadFriends starts and before any session callback reaches it.
        fragmentManager.beginTransaction()
                .replace(R.id.container, friendListFragment, FragmentTags.tagOf(friendListFragment))
                .commitNowAllowingStateLoss();

        loadFriends();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new client is built on every start; enableAutoManage ties its connection to this
        // activity, and the empty callback ignores connection failures.
        googleClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, connectionResult -> {
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    @Override
    public void onStop() {
        super.onStop();
        // stopAutoManage releases this activity's registration so the next onStart can call
        // enableAutoManage again on a freshly built client.
        googleClient.stopAutoManage(this);
        googleClient.disconnect();
    }

    @Override
    public EmailFlowBuilder getAuthSession() {
        if (authSession == null) {
            // Lazily builds an add-auth flow: not a sign-up, adding an authentication to the
            // current session.
            EmailFlowBuilder.Builder builder = EmailFlowBuilder.newBuilder(AnalyticsScreen.ADD_AUTH);
            builder.setSignUp(false);
            builder.setSession(getSession());
            builder.setAddingAuth(true);
            authSession = builder.build();
        }
        return authSession;
    }

    @Override
    public void onAuthSessionChanged(EmailFlowBuilder authSession) {
        // Updates lacking a screen, session or current channel are ignored, leaving the stored
        // auth session unchanged.
        if (authSession != null && authSession.getScreen() != null
                && authSession.getSession() != null && authSession.getSession().getCurrentChannel() != null) {
            // On an auth change friends are reloaded and the stored copy has the flag cleared, so
            // the same change does not trigger a second reload.
            if (authSession.isAuthChanged()) {
                loadFriends();
                EmailFlowBuilder.Builder builder = EmailFlowBuilder.buildUpon(authSession);
                builder.setAuthChanged(false);
                this.authSession = builder.build();
            } else {
                this.authSession = authSession;
            }
        }
    }

    @Override
    public String getScreenName() {
        // Prefix for every analytics event name logged by this activity.
        return "whoToFollow";
    }
}
