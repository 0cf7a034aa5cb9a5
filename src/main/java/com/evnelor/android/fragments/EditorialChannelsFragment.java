/*
 * Shows the editorial channels fetched from the service, each with its follower count, and lets
 * the user follow or unfollow each one. The hosting activity must be a SessionHolder. Its session
 * supplies the viewer for each row and the current channel that does the following. Every resume
 * requests the list again and replaces the adapter contents. Each load and each follow change
 * notifies the optional FragmentDataChangeListener, which can call getFollowingChannelsCount to
 * learn how many listed channels are followed.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.common.ChannelItemListView;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EditorialChannelsFragment extends BaseFragment {
    /**
     * The hosting activity, cast in onAttach. The rows and the follow requests read the session
     * from it.
     */
    private SessionHolder holder;
    private FragmentDataChangeListener dataChangeListener;

    private ListView listView;
    private ProgressBar progressFooter;
    private SimpleChannelItemListAdapter adapter;
    /**
     * Rows show the follower count only.
     */
    private final ChannelItemListView.InfoToView[] infoToView =
            new ChannelItemListView.InfoToView[] {ChannelItemListView.InfoToView.FOLLOWERS};

    public EditorialChannelsFragment() {
        TAG = "EditorialChannelsFragment";
    }

    public static EditorialChannelsFragment newInstance() {
        EditorialChannelsFragment fragment = new EditorialChannelsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            holder  = (SessionHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement HolderInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editorial_channels, container, false);

        listView = (ListView)view.findViewById(R.id.listView);
        // An indeterminate spinner is shown as the list footer until the first result or error
        // removes it; later resumes do not add it back.
        progressFooter = new ProgressBar(getActivity());
        progressFooter.setIndeterminate(true);
        adapter = new SimpleChannelItemListAdapter(getActivity(), infoToView);

        listView.addFooterView(progressFooter);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new request runs every time the fragment resumes, and its results replace the
        // adapter contents.
        Observable<ChannelVO[]> channelStream =
                App.getService().getEditorialChannelList();

        channelStream.subscribe(new Subscriber<ChannelVO[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the adapter keeps what it already had, and the user sees a network
                // error toast.
                listView.removeFooterView(progressFooter);
                App.showNetworkErrorToast();
            }

            @Override
            public void onNext(ChannelVO[] channelVOs) {
                // Arrays.asList wraps the array as a list, and clear followed by addAll makes the
                // adapter hold exactly this response.
                List<ChannelVO> channelList = Arrays.asList(channelVOs);
                adapter.clear();
                adapter.addAll(channelList);
                listView.removeFooterView(progressFooter);
                adapter.notifyDataSetChanged();

                if (dataChangeListener != null) {
                    // Lets the listener read the new following count once the list has been
                    // replaced.
                    dataChangeListener.onFragmentDataChanged();
                }
            }
        });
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

    public void setDataChangeListener(FragmentDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Counts over the adapter's current items, so it already includes follow taps whose requests
     * have not finished yet.
     */
    public int getFollowingChannelsCount() {
        return adapter.countFollowings();
    }

    public interface FragmentDataChangeListener {
        void onFragmentDataChanged();
    }

    /**
     * An inner, non-static class, so it can use the fragment's holder and dataChangeListener.
     */
    public class SimpleChannelItemListAdapter extends ArrayAdapter<ChannelVO> implements ChannelItemListView.MyListener {

        private final ChannelItemListView.InfoToView[] infoToView;

        public SimpleChannelItemListAdapter(Context context, ChannelItemListView.InfoToView[] infoToView) {
            super(context, 0);
            this.infoToView = infoToView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any recycled row comes from this getView, so the cast holds. A new row is built only
            // when there is nothing to reuse.
            ChannelItemListView itemView = (ChannelItemListView) convertView;
            if (itemView == null) {
                itemView = new ChannelItemListView(getContext());
            }

            ChannelVO channelVO = getItem(position);
            // The listener and channel are set again on every bind because a recycled row may
            // still hold another channel.
            itemView.setListener(this);
            itemView.setChannel(channelVO, holder.getSession(), infoToView);

            return itemView;
        }

        @Override
        public void onChannelClicked(int id) {


        }

        @Override
        public void onFollowBtnClicked(final ChannelVO channel, final boolean follow) {
            // Local state and the listener are updated before the request, so countFollowings
            // reflects the tap at once; a failed request puts both back.
            channel.iFollowHim = follow;
            if (dataChangeListener != null) {
                dataChangeListener.onFragmentDataChanged();
            }

            // The channel that follows is the session user's current channel, not the user.
            App.getService()
                    .followChannel(channel.id,
                            holder.getSession().user.currentChannel.id, follow)
                    .subscribe(new CoubServiceSubscriber<CoubService.Status>() {
                        @Override
                        public void onNext(CoubService.Status s) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The change was not made: the row and the count go back to the earlier state.
                            channel.iFollowHim = !follow;
                            notifyDataSetChanged();
                            if (dataChangeListener != null) {
                                dataChangeListener.onFragmentDataChanged();
                            }
                        }
                    });

        }

        /**
         * For example, three items with iFollowHim true, false and true give 2.
         */
        public int countFollowings() {
            int result = 0;
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).iFollowHim) result++;
            }

            return result;
        }
    }
}
