/*
 * Shows the friends found through the user's linked social accounts in a paged list. Below the
 * list's header are buttons for linking providers that are not yet linked, and a follow-all
 * button. onCreateView calls update, which fetches the provider friend list. update adds up the
 * registered-friend counts and hands the total to process. process builds a fresh adapter and
 * header, then asks requestFollowAllBtn whether follow-all should appear. These steps share the
 * list, header, adapter, follow-all button and pending subscription through fields. The host
 * activity must implement FindFriendsFragmentListener, because it supplies the session and handles
 * requests to link a provider.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.AuthenticationVO;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.FriendVO;
import com.evnelor.android.model.ProviderFriendListVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.service.PagedDataProvider;
import com.evnelor.android.ui.common.FollowUnfollowAllButton;
import com.evnelor.android.ui.common.FriendItemListAdapter;
import com.evnelor.android.ui.common.PagedListView;
import com.evnelor.android.ui.follow.FollowFriendsButtonFlowLayout;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

/**
 * Acts as the SessionHolder for its own FriendItemListAdapter by forwarding getSession to the host
 * listener.
 */
public class FindFriendsFragment extends Fragment implements SessionHolder {

    /**
     * Set in onAttach and cleared in onDetach; hasAuthWith and getSession dereference it, so they
     * work only while the fragment is attached.
     */
    private FindFriendsFragmentListener mListener;
    private PagedListView list;
    private FollowUnfollowAllButton followAllBtn;
    private FriendItemListAdapter adapter;
    /**
     * Total of registered friends from the latest response; checkFollowAllBtn recounts followed
     * state only when this is at least 2.
     */
    private int mTotalFriendsCount = 0;
    /**
     * Holds only the friend-list request; the follow-all and unfollowed-page subscriptions are not
     * kept, so onDestroy cannot cancel them.
     */
    private Subscription subscription;
    /**
     * findFriendsHeader is null until the first process call, and update removes it from the list
     * before every reload.
     */
    private View fbBtn, twBtn, googleBtn, vkBtn, progress, findFriendsHeader;

    public static FindFriendsFragment newInstance() {
        FindFriendsFragment fragment = new FindFriendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FindFriendsFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the listener interface fails here at attach time rather than later on
            // first use.
            mListener = (FindFriendsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_find_friends, container, false);

        // list and progress must be assigned before update runs, because update touches both at
        // once.
        list = (PagedListView) root.findViewById(R.id.list);
        progress = root.findViewById(R.id.progressBar);
        progress.setVisibility(View.VISIBLE);
        update();

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void update() {
        // Detaching the old header and adapter first keeps repeated reloads from stacking headers
        // while the new response is pending.
        list.removeHeaderView(findFriendsHeader);
        list.setAdapter(null);
        progress.setVisibility(View.VISIBLE);

        // Cancelling the previous request keeps a stale response from calling process after a
        // newer update has started.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        Observable<ProviderFriendListVO> friendListObservable = App.getService().getFriendListFromProvider();
        subscription = friendListObservable.
                subscribe(new CoubServiceSubscriber<ProviderFriendListVO>() {
                    @Override
                    protected void onServiceException(CoubException.Service error) {
                        // A service error ends loading; the host can reload through updateData.
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ProviderFriendListVO response) {
                        // Providers whose entry is null add nothing; for example facebook 3,
                        // twitter null, google 2 and vkontakte null give reg = 5.
                        int reg = 0;
                        if (response.friends.facebook != null) {
                            reg += response.friends.facebook.registered;
                        }
                        if (response.friends.twitter != null) {
                            reg += response.friends.twitter.registered;
                        }
                        if (response.friends.google != null) {
                            reg += response.friends.google.registered;
                        }
                        if (response.friends.vkontakte != null) {
                            reg += response.friends.vkontakte.registered;
                        }

                        process(reg);
                    }
                });
    }

    /**
     * Check whether any channel of the session has an authentication with the given provider
     *
     * @param provider - provider type
     * @return - true if auth is active
     */
    private boolean hasAuthWith(OAuthDataProviderType provider) {
        boolean authActive = false;
        // Checks every authentication of every channel without stopping early; one match anywhere
        // is enough to return true.
        for (ChannelVO ch : mListener.getSession().getChannels()) {
            for (AuthenticationVO authVO : ch.authentications) {
                if (provider.equalsName(authVO.provider)) {
                    authActive = true;
                }
            }
        }
        return authActive;
    }

    private void process(final int friendsCount) {

        // Kept so checkFollowAllBtn can later skip its recount when fewer than two friends were
        // found.
        mTotalFriendsCount = friendsCount;

        // A new provider and adapter on each call means a reload starts again from the first page
        // of 20.
        PagedDataProvider<FriendVO> dataProvider = PagedDataProvider.createFriendListProvider();
        int pageSize = 20;
        adapter = new FriendItemListAdapter(getActivity(), this);
        adapter.setDataProvider(dataProvider, pageSize);
        adapter.setBtnClickListener(new FriendItemListAdapter.BtnClickListener() {
            @Override
            public void onFollowBtnClick(final boolean follow) {
                // The same follow or unfollow event name goes to both the CES tracker and
                // Mixpanel.
                CesService.getInstance().trackEvent(new Event(follow ?
                        "find_friends_screen_follow_occured" :
                        "find_friends_screen_unfollow_occured"));

                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event(follow ?
                        "find_friends_screen_follow_occured" :
                        "find_friends_screen_unfollow_occured"));
                // Re-evaluates follow-all visibility after every single follow or unfollow in the
                // list.
                checkFollowAllBtn();
            }
        });

        findFriendsHeader = LayoutInflater.from(getActivity()).inflate(R.layout.find_friends_header_layout, null, false);
        TextView friendsCountView = (TextView) findFriendsHeader.findViewById(R.id.total_friends_found);
        // The plural form is chosen by friendsCount and then filled with the same number, so 1
        // uses the singular resource and 5 the plural.
        friendsCountView.setText(String.format(getResources().getQuantityString(R.plurals.friends_found_postfix,
                friendsCount), friendsCount));

        FollowFriendsButtonFlowLayout layout = (FollowFriendsButtonFlowLayout) findFriendsHeader.findViewById
                (R.id.social_btn_flow_layout);

        // A link button is added only for a provider with no authentication on any channel;
        // tapping it asks the host to add that provider.
        if (!hasAuthWith(OAuthDataProviderType.facebook)) {
            fbBtn = getSocialBtnView(R.drawable.ic_facebook_white,
                    getString(R.string.facebook_btn_title),
                    R.drawable.find_friends_btn_facebook_background,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onAuthAddRequest(OAuthDataProviderType.facebook);
                        }
                    });
            layout.addView(fbBtn);
        }

        if (!hasAuthWith(OAuthDataProviderType.twitter)) {
            twBtn = getSocialBtnView(R.drawable.ic_twitter_white,
                    getString(R.string.twitter_btn_title),
                    R.drawable.find_friends_btn_twitter_background,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onAuthAddRequest(OAuthDataProviderType.twitter);
                        }
                    });
            layout.addView(twBtn);
        }

        if (!hasAuthWith(OAuthDataProviderType.google)) {
            googleBtn = getSocialBtnView(R.drawable.ic_google_white,
                    getString(R.string.google_btn_title),
                    R.drawable.find_friends_btn_google_background,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onAuthAddRequest(OAuthDataProviderType.google);
                        }
                    });
            layout.addView(googleBtn);
        }

        if (!hasAuthWith(OAuthDataProviderType.vkontakte)) {
            vkBtn = getSocialBtnView(R.drawable.ic_vk_white,
                    getString(R.string.vk_btn_title),
                    R.drawable.find_friends_btn_vkontakte_background,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onAuthAddRequest(OAuthDataProviderType.vkontakte);
                        }
                    });
            layout.addView(vkBtn);
        }

        // When all four providers are already linked, no button was added and the whole wrapper is
        // hidden.
        findFriendsHeader.findViewById(R.id.social_btn_wrapper).setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);


        followAllBtn = (FollowUnfollowAllButton) findFriendsHeader.findViewById(R.id.followAllBtn);

        // Starts hidden in state 0; requestFollowAllBtn or checkFollowAllBtn decides later whether
        // to show it.
        followAllBtn.setVisibility(View.GONE);
        followAllBtn.setState(0);
        followAllBtn.setClickable(true);

        followAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 0 acts; toggleState moves this button out of state 0, so later taps
                // do nothing until process inflates a new header whose button is reset to 0.
                if (followAllBtn.getState() == 0) {
                    Observable<CoubService.Status> observable =
                            App.getService().followAllFriendsFromProvider();
                    observable.subscribe(new Subscriber<CoubService.Status>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(CoubService.Status status) {
                        }
                    });
                    // The reload starts straight after the follow-all request is sent; it does not
                    // wait for its result.
                    update();
                    followAllBtn.toggleState();
                }
            }
        });

        // The header is added as non-selectable and before setAdapter, so it sits above the friend
        // rows.
        list.addHeaderView(findFriendsHeader, null, false);
        list.setAdapter(adapter);
        progress.setVisibility(View.GONE);
        requestFollowAllBtn();
    }

    private void requestFollowAllBtn() {
        // Shows follow-all only when the response lists at least two unfollowed friends; an error
        // hides it, and fewer than two leaves it hidden.
        Observable<CoubService.FriendsResponse> followObservable = App.getService().getUnfollowedFriendsPage(0, 10);
        followObservable.
                subscribe(new Subscriber<CoubService.FriendsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        followAllBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(CoubService.FriendsResponse response) {
                        if (response.friends.size() >= 2) {
                            followAllBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void checkFollowAllBtn() {
        // Count friends that are not followed yet
        if (mTotalFriendsCount >= 2) {
            int notFollowedCount = 0;
            // Counts only the rows the adapter has loaded so far, so friends on pages not yet
            // fetched are not counted.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (!((FriendVO) adapter.getItem(i)).follow_flag) {
                    notFollowedCount++;
                }
            }
            if (notFollowedCount >= 2) {
                followAllBtn.setVisibility(View.VISIBLE);
            } else {
                followAllBtn.setVisibility(View.GONE);
            }
            Timber.d("Friends to follow: " + String.valueOf(notFollowedCount));
        }
    }

    private View getSocialBtnView(int imgRes, String title, int backRes, View.OnClickListener l) {
        // Inflated with no parent; the caller adds the result to the flow layout.
        View inflatedLayout = LayoutInflater.from(getActivity()).inflate(R.layout.social_btn_linear_layout, null, false);
        inflatedLayout.setBackgroundResource(backRes);

        ImageView icon = (ImageView) inflatedLayout.findViewById(R.id.icon);
        icon.setImageResource(imgRes);

        TextView tv = (TextView) inflatedLayout.findViewById(R.id.title);
        tv.setText(title);

        inflatedLayout.setOnClickListener(l);
        return inflatedLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late friend-list response from updating views after the fragment
        // is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, getSession and hasAuthWith would dereference null.
        mListener = null;
    }

    @Override
    public SessionVO getSession() {
        return mListener.getSession();
    }

    /**
     * Lets the host reload the list and header, for example after a provider has been linked.
     */
    public void updateData() {
        update();
    }

    /**
     * Contract the host activity must meet: provide the current session and handle a request to
     * link a given provider.
     */
    public interface FindFriendsFragmentListener {
        SessionVO getSession();

        void onAuthAddRequest(OAuthDataProviderType authDataProviderType);
    }

}
