/*
 * Shows a paged list of friends to follow after sign-up. A label shows how many friends have
 * loaded and is refreshed after each page. The fragment passes itself to its list adapter as a
 * SessionHolder and forwards getSession to the host activity. That activity must implement
 * SessionHolder.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.model.FriendVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.service.PagedDataProvider;
import com.evnelor.android.ui.common.FriendItemListAdapter;
import com.evnelor.android.ui.common.PagedListAdapter;
import com.evnelor.android.ui.common.PagedListView;

public class FollowFriendsFragment extends BaseFragment implements SessionHolder {

    /**
     * Number of friends requested per page by the adapter.
     */
    private static final int PAGE_SIZE = 20;
    private TextView friendsCount;
    private FriendItemListAdapter adapter;
    private SessionHolder holder;

    public static FollowFriendsFragment newInstance() {
        FollowFriendsFragment fragment = new FollowFriendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FollowFriendsFragment() {
        // TAG is a field inherited from BaseFragment.
        TAG = "FollowFriendsFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must be a SessionHolder, because getSession forwards to it and the adapter
            // reads the session through this fragment.
            holder = (SessionHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement HolderInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked in onCreate, so it fires again whenever the fragment is recreated.
        CesService.getInstance().trackEvent(new Event("find_friends_after_signup_shown"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.follow_friends_layout, container, false);

        PagedListView listView = (PagedListView) v.findViewById(R.id.listView);
        PagedDataProvider<FriendVO> dataProvider = PagedDataProvider.createFriendListProvider();
        friendsCount = (TextView) v.findViewById(R.id.total_friends_found);

        // INVISIBLE rather than GONE keeps the label's space in the layout until the first page
        // arrives.
        friendsCount.setVisibility(View.INVISIBLE);

        adapter = new FriendItemListAdapter(getActivity(), this);
        adapter.setDataProvider(dataProvider, PAGE_SIZE);
        adapter.setListener(new PagedListAdapter.PagedListListener() {
            @Override
            public void onPageLoadingStarted() {

            }

            @Override
            public void onPageLoaded() {
                // adapter.getCount is the number of rows loaded so far, so the count grows with
                // each page: 20 after one full page of 20, 40 after two.
                CesService.getInstance().trackEvent(new Event("find_friends_proceed_shown").addParam("friends_count", adapter.getCount()));
                friendsCount.setText(String.format(getResources().getQuantityString(R.plurals.friends_found_postfix,
                        adapter.getCount()), adapter.getCount()));
                friendsCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageLoadingError() {

            }
        });
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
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
    }

    @Override
    public SessionVO getSession() {
        // Valid only while attached, since holder is set in onAttach.
        return holder.getSession();
    }

}
