/*
 * Shows the featured channels in a vertical list inside a Hilt-injected dialog. A
 * ChannelProfileViewModel scoped to the host activity feeds the list: onViewCreated builds the
 * adapter, subscribes updateChannels to the view model's live data, then asks it to load. The view
 * callbacks onChannelsLoaded and showLoading are empty, so the list gets its contents only through
 * that live data. The injected featuredChannelsRepository only reaches the presenter.
 */
package app.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coub.adapters.FeaturedChannelsAdapter;
import app.presenter.WhoToFollowPresenter;
import session.SessionProvider;

import com.evnelor.android.R;
import com.evnelor.android.channelProfile.ChannelProfileViewModel;
import com.evnelor.android.mvp.view.IWhoToFollowScreenView;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.repository.IFeaturedChannelsRepository;
import com.evnelor.core.service.SessionManager;

import java.util.List;

public class ChannelsListFragment extends HiltBaseDialog implements IWhoToFollowScreenView, SessionProvider {
    public FeaturedChannelsAdapter channelsAdapter;
    public RecyclerView channelsRecycler;
    public IFeaturedChannelsRepository featuredChannelsRepository;

    public static ChannelsListFragment newInstance() {
        return newInstanceWithButtonFlag(false);
    }

    /**
     * Stores the flag under arg_from_button in the arguments bundle; newInstance passes false.
     */
    public static ChannelsListFragment newInstanceWithButtonFlag(boolean fromButton) {
        ChannelsListFragment fragment = new ChannelsListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_from_button", fromButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onChannelsLoaded(List channels) {
    }

    @Override
    public void showLoading(boolean isBusy) {
    }

    @Override
    public String getScreenName() {
        return "channelsList";
    }

    @Override
    public SessionVO getSession() {
        return SessionManager.getLastSession();
    }

    /**
     * Ignores both the error and the one-line flag and returns the same generic message every
     * time.
     */
    @Override
    public String getErrorMessage(Throwable error, boolean isShowMessageInOneLine) {
        return getString(R.string.oops_smtng_went_wrong);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_channels_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.channelsRecycler = (RecyclerView) view.findViewById(R.id.contentView);
        this.channelsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scoped to the activity, so this view model and the channels it loads are shared at
        // activity level and outlive this dialog's view.
        ChannelProfileViewModel channelProfileViewModel = new ViewModelProvider(requireActivity()).get(ChannelProfileViewModel.class);
        this.channelsAdapter = new FeaturedChannelsAdapter(channelProfileViewModel, this);
        this.channelsRecycler.setAdapter(this.channelsAdapter);
        // The adapter has to exist before observing, since updateChannels writes into it. The
        // observer is tied to the view lifecycle and stops when the view is destroyed.
        channelProfileViewModel.getChannelLiveData().observe(getViewLifecycleOwner(), channels -> updateChannels((List) channels));
        channelProfileViewModel.loadFeaturedChannels();
    }

    @Override
    public WhoToFollowPresenter createPresenter() {
        return new WhoToFollowPresenter(this.featuredChannelsRepository);
    }

    public final void updateChannels(List channels) {
        this.channelsAdapter.addItems(channels);
        this.channelsAdapter.notifyDataSetChanged();
    }
}
