/*
 * A RecyclerView adapter that shows a list of ToFollowVO entries as two kinds of row: section
 * titles and channels. An entry whose title and permalink are both null becomes a title row that
 * shows its description. Every other entry becomes a channel row with an avatar, a name and a
 * follow/unfollow button pair. Tapping either button fetches the channel from the view model's
 * LiveData and observes it for one value. It then opens a bottom sheet, and the selection result
 * that comes back updates the session's followed channels and swaps the buttons. The adapter and
 * every channel holder share one view model and one lifecycle owner.
 */
package coub.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.android.R;
import com.evnelor.android.channelProfile.ChannelProfileViewModel;
import com.evnelor.core.model.AvatarVersions;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.ToFollowVO;
import com.evnelor.core.model.UserAction;
import com.evnelor.core.presentation.melvonia.MelvoNiaAction;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.SessionManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import melvonia.MelvoNiaBottomSheet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.analytics.Analytics;
import app.resources2.NavigationDelegate;
import app.ui.ContextKt;
import app.ui.ImageViewKt;
import app.util.UserActionGate;

public class FeaturedChannelsAdapter extends RecyclerView.Adapter {

    /**
     * Backs every position, and getItemCount and getItemViewType read it directly, so any change
     * made outside addItems needs its own notify call.
     */
    public List<ToFollowVO> items = new ArrayList<>();
    public final ChannelProfileViewModel viewModel;
    public final LifecycleOwner lifecycleOwner;

    public FeaturedChannelsAdapter(ChannelProfileViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void addItems(Collection<ToFollowVO> items) {
        // The old size is captured before appending so that the inserted range starts right after
        // the existing rows; with 5 rows and 3 new entries, positions 5 to 7 are notified.
        int initialPosition = this.items.size();
        this.items.addAll(items);
        // Here items is the parameter, so the count is the number of entries added, not the new
        // total.
        notifyItemRangeInserted(initialPosition, items.size());
    }

    public void bindItem(FeaturedChannelBaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public FeaturedChannelBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, and any other value throws.
        switch (viewType) {
            case TITLE_VIEW_HOLDER:
                View letterItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_channel_title_item, parent, false);
                return new FeaturedTitleViewHolder(letterItemView);
            case CHANNEL_VIEW_HOLDER:
                View channelItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_channel_item, parent, false);
                // Channel holders get the adapter's view model and lifecycle owner because the
                // follow dialog needs both later.
                return new FeaturedChannelViewHolder(channelItemView, viewModel, lifecycleOwner);
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns
        // FeaturedChannelBaseViewHolder subclasses.
        bindItem((FeaturedChannelBaseViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        var item = items.get(position);
        // Both fields must be null for a title row; an entry with only one of them null still
        // becomes a channel row.
        if (item.title == null && item.permalink == null) {
            return TITLE_VIEW_HOLDER;
        } else {
            return CHANNEL_VIEW_HOLDER;
        }
    }

    public abstract static class FeaturedChannelBaseViewHolder extends RecyclerView.ViewHolder {
        public abstract void bind(ToFollowVO item);

        public FeaturedChannelBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FeaturedTitleViewHolder extends FeaturedChannelBaseViewHolder {
        public TextView titleText;

        public FeaturedTitleViewHolder(View view) {
            super(view);
            // The inflated root view itself is used as the TextView, so the title layout's root
            // must be a TextView or this cast throws.
            titleText = (TextView)view;
        }

        @Override
        public void bind(ToFollowVO item) {
            titleText.setText(item.description);
        }
    }

    public static class FeaturedChannelViewHolder extends FeaturedChannelBaseViewHolder {
        public ShapeableImageView avatarView;
        public TextView titleView;
        public MaterialButton followButton;
        public MaterialButton unfollowButton;
        public final ChannelProfileViewModel viewModel;
        public final LifecycleOwner lifecycleOwner;

        public FeaturedChannelViewHolder(View view, ChannelProfileViewModel viewModel, LifecycleOwner lifecycleOwner) {
            super(view);
            avatarView = view.findViewById(R.id.avatar);
            titleView = view.findViewById(R.id.titleLabel);
            followButton = view.findViewById(R.id.followButton);
            unfollowButton = view.findViewById(R.id.unfollowButton);
            this.viewModel = viewModel;
            this.lifecycleOwner = lifecycleOwner;
        }

        @Override
        public void bind(final ToFollowVO item) {
            titleView.setText(item.title);

            // Listeners are set again on every bind so that they capture the current item and
            // replace those left by the item a recycled holder showed before.
            itemView.setOnClickListener((view) -> onItemClick(item, view));

            // The first button state comes from CoubService; after the dialog, the state comes
            // from the session instead (see onSelectionResult).
            updateFollowButtons(CoubService.getInstance().isAnyFollow(item));

            followButton.setOnClickListener((view) -> onFollowClick(item, view));
            unfollowButton.setOnClickListener((view) -> onUnfollowClick(item, view));

            // Integer.MIN_VALUE means no local avatar resource is set.
            if (item.avatarResId != Integer.MIN_VALUE) {
                // A local resource takes precedence over any avatar URL.
                avatarView.setImageResource(item.avatarResId);
            } else {
                if (item.avatarVersions != null) {
                    // The 160x160 version is requested by passing its width as both dimensions.
                    int avatarSize = AvatarVersions.VersionsEnum.p160x160.getWidth();
                    String avatarUrl = item.avatarVersions.getUrl(avatarSize, avatarSize);
                    ImageViewKt.loadImageUrl(avatarView, avatarUrl);
                } else
                    avatarView.setImageResource(R.drawable.default_user_picture_rounded);
            }
        }

        public final void onItemClick(ToFollowVO item, View view) {
            // Opens the entry's id through the navigation delegate with the row's context, tagged
            // with the "channelsList" source, and then logs the touch.
            NavigationDelegate.requireInstance().openCoubInPlayer(itemView.getContext(), item.id, "channelsList");
            Analytics.logEvent("channelsList_channel_touched");
        }

        /**
         * Follow and unfollow take the same path; the bottom sheet lets the user make the choice.
         */
        public final void onFollowClick(ToFollowVO item, View view) {
            observeChannel(item);
        }

        public final void onUnfollowClick(ToFollowVO item, View view) {
            observeChannel(item);
        }

        public final void onSelectionResult(ChannelVO channelVO, String requestKey, Bundle result) {
            // Both ID lists are read from the result bundle and iterated directly below.
            List<Integer> selectedIds = result.getIntegerArrayList("selected_id_list_request_key");
            List<Integer> unselectedIds = result.getIntegerArrayList("unselected_id_list_request_key");
            SessionVO session = SessionManager.getLastSession();
            // Without a session, nothing is recorded and the buttons keep their current state.
            if (session == null) return;
            for (int id: selectedIds) {
                session.addFollowedChannel(id, channelVO.id);
            }
            for (int id: unselectedIds) {
                session.removeFollowedChannel(id, channelVO.id);
            }
            // The button state is recomputed from the session after the selections have been
            // applied.
            updateFollowButtons(session.amIFollowThisChannel(channelVO.id));
        }

        public final void observeChannel(ToFollowVO item) {
            // When the view model returns no LiveData for this id, the tap does nothing.
            LiveData<ChannelVO> data = viewModel.getChannelById(item.id);
            if (data != null) {
                data.observe(lifecycleOwner, new Observer<ChannelVO>() {
                    @Override
                    public void onChanged(ChannelVO channelVO) {
                        // The observer removes itself on the first value, so each tap shows at
                        // most one dialog even if the LiveData emits again later.
                        data.removeObserver(this);
                        showMelvoNiaDialog(channelVO);
                    }
                });
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the hidden button's space, so the row layout does not
         * shift when the state flips.
         */
        public final void updateFollowButtons(boolean isFollow) {
            if (isFollow) {
                followButton.setVisibility(View.INVISIBLE);
                unfollowButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                unfollowButton.setVisibility(View.INVISIBLE);
            }
        }

        public final void showMelvoNiaDialog(ChannelVO channelVO) {
            // The gate is checked first; if following is not allowed, no dialog opens and no
            // result listener is registered.
            if (!UserActionGate.INSTANCE.canPerformAction(itemView.getContext(), UserAction.FOLLOW)) {
                return;
            }
            FragmentActivity activity = ContextKt.findFragmentActivity(itemView.getContext());
            if (activity == null) return;
            // The sheet is opened with a Follow action for this channel id and the flag true.
            MelvoNiaBottomSheet.newInstance(new MelvoNiaAction.Follow(channelVO.id, true)).show(activity.getSupportFragmentManager(), null);
            // The listener is registered on the activity's fragment manager under
            // "selection_result_request_key" and scoped to the activity's lifecycle. A later
            // registration under the same key replaces it, so the result goes to the holder that
            // opened the sheet most recently.
            activity.getSupportFragmentManager().setFragmentResultListener("selection_result_request_key", activity, (requestKey, bundle) -> onSelectionResult(channelVO, requestKey, bundle));
        }
    }

    /**
     * These view type ids are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TITLE_VIEW_HOLDER = 0;
    private static final int CHANNEL_VIEW_HOLDER = 1;
}
