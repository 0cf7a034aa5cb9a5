/*
 * Shows featured channels with their descriptions and loads them page by page as the user scrolls
 * toward the end of the list. Each request sends the number of pages loaded so far and the
 * bracketed, comma-joined ids of the channels already shown. An empty page or the server's
 * last-page flag stops further loading. The hosting activity must implement
 * FeaturedChannelsFragmentListener. The fragment passes that session on to the adapter by acting
 * as a SessionHolder itself, and follow and unfollow taps are reported to two tracking services.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.ui.common.ChannelItemListAdapter;
import com.evnelor.android.ui.common.ChannelItemListView;
import com.crashlytics.android.Crashlytics;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FeaturedChannelsFragment.FeaturedChannelsFragmentListener} interface.
 * Use the {@link FeaturedChannelsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FeaturedChannelsFragment extends Fragment implements SessionHolder, AbsListView.OnScrollListener {

    /**
     * Rows show the channel description.
     */
    private static final ChannelItemListView.InfoToView[] INFO_TO_VIEW = {ChannelItemListView.InfoToView.DESCRIPTION};

    private ListView list;
    private ProgressBar progressFooter;

    private ChannelItemListAdapter adapter;
    /**
     * The page request in flight. onScroll will not start another while it is active, and
     * onDestroyView cancels it.
     */
    private Subscription subscription;
    private FeaturedChannelsFragmentListener mListener;

    /**
     * Set when the server marks a page as the last one or when a page comes back empty; once true,
     * scrolling loads nothing more.
     */
    private boolean isLastPageLoaded;
    /**
     * The page index sent with the next request. It starts at 0 and goes up by one for each
     * non-empty page.
     */
    private int lastLoadedPageNumber;
    /**
     * Comma-joined ids of the channels loaded so far, without brackets; null until the first
     * non-empty page.
     */
    private String loadedItemList;

    public static FeaturedChannelsFragment newInstance() {
        FeaturedChannelsFragment fragment = new FeaturedChannelsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FeaturedChannelsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (FeaturedChannelsFragmentListener) activity;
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
        View root = inflater.inflate(R.layout.fragment_featured_channels, container, false);
        list = (ListView) root.findViewById(R.id.list);

        progressFooter = new ProgressBar(getActivity());
        // Added here, before init sets the adapter, because older Android versions reject a footer
        // added after setAdapter.
        list.addFooterView(progressFooter);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list exists and getActivity is available for the
        // adapter.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {
        adapter = new ChannelItemListAdapter(getActivity(), INFO_TO_VIEW, this);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        list.setFooterDividersEnabled(false);

        // A recreated view starts paging again from page 0.
        isLastPageLoaded = false;
        lastLoadedPageNumber = 0;

        adapter.setFollowClickListener(new ChannelItemListAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(boolean isFollow) {
                // The same event name goes to both tracking services: the follow name for a
                // follow, otherwise the unfollow name.
                CesService.getInstance().trackEvent(new Event(
                        isFollow ? "who_to_follow_follow_occured" : "who_to_follow_unfollow_occured"));

                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event(
                        isFollow ? "who_to_follow_follow_occured" : "who_to_follow_unfollow_occured"));
            }
        });

        // The first page loads at once, without waiting for a scroll.
        loadNextPage();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending page load so its callbacks do not touch views that are being
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public SessionVO getSession() {
        // The adapter gets its session through this fragment, which forwards it from the activity.
        return mListener.getSession();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface FeaturedChannelsFragmentListener {
        SessionVO getSession();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count comes from list.getAdapter(), which includes the footer. For example, with 20
        // channels plus the footer the count is 21, and first visible 12 plus 9 visible reaches
        // 21, so the next page loads.
        boolean loadMore = (firstVisibleItem + visibleItemCount >= list.getAdapter().getCount());
        // All three conditions must hold: more pages exist, the end is in view, and no request is
        // running.
        if (!isLastPageLoaded && loadMore && (subscription == null || subscription.isUnsubscribed())) {
            loadNextPage();
        }
    }

    private void loadNextPage() {
        progressFooter.setVisibility(View.VISIBLE);
        // For example, after two pages with ids 5, 9 and 12, this sends page 2 and "[5,9,12]".
        // Before any page has loaded it sends page 0 and null.
        Observable<PagedData<ChannelVO>> feedStream =
                App.getService().getFeaturedChannels(lastLoadedPageNumber, getLoadedItemList());
        subscription = feedStream.subscribe(new CoubServiceSubscriber<PagedData<ChannelVO>>() {
            @Override
            public void onCompleted() {
                // Completion only hides the footer; it stays in the list, so the next load can
                // show it again.
                progressFooter.setVisibility(View.GONE);
            }

            @Override
            protected void onServiceException(CoubException.Service e) {
                progressFooter.setVisibility(View.GONE);
            }

            @Override
            public void onNext(PagedData<ChannelVO> channelVOPagedData) {
                // True when the response has no usable channels: a null page, null data or an
                // empty list.
                boolean loadComplete = channelVOPagedData == null
                        || channelVOPagedData.getData() == null
                        || channelVOPagedData.getData().isEmpty();
                if (!loadComplete) {
                    isLastPageLoaded = channelVOPagedData.isLastPage();
                    lastLoadedPageNumber++;
                    adapter.addAll(channelVOPagedData.getData());
                    updateLoadedItemList(channelVOPagedData.getData());
                } else {
                    isLastPageLoaded = true;
                    // A ClassCastException from removing the footer is logged to Crashlytics
                    // instead of crashing the screen.
                    try {
                        list.removeFooterView(progressFooter);
                    } catch (ClassCastException classCastException) {
                        Crashlytics.logException(classCastException);
                    }

                    progressFooter.setVisibility(View.GONE);
                }

            }
        });
    }

    // Appends the ids of the loaded channels as a comma-separated list
    private void updateLoadedItemList(List<ChannelVO> channelVOs) {
        if (loadedItemList == null) {
            loadedItemList = "";
        }

        // A comma goes between the old and new ids only when both exist. For example, "5,9" plus
        // ids [12, 14] becomes "5,9,12,14".
        if (!loadedItemList.isEmpty() && !channelVOs.isEmpty()) {
            loadedItemList += ",";
        }

        for (int i = 0; i < channelVOs.size(); i++) {
            loadedItemList += channelVOs.get(i).id;

            if (i != channelVOs.size() - 1) {
                loadedItemList += ",";
            }
        }
    }

    private String getLoadedItemList() {
        // Wraps the list in brackets, so "5,9,12" becomes "[5,9,12]". It stays null until the
        // first page has loaded.
        return loadedItemList == null ? null : '[' + loadedItemList + ']';
    }
}
