/*
 * Binds ChannelVO items into reusable ChannelItem rows and handles their callbacks. A click logs
 * an analytics event and opens the channel through the navigation delegate. A follow toggle must
 * pass the user-action gate; it then shows a bottom sheet with a Follow action and listens for the
 * sheet's fragment result. onSelectionResult applies the returned selected and unselected ids to
 * the last session, reads back whether the channel is now followed, and passes that to the
 * onFollowingChanged hook and to the row.
 */
package channels;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import session.SessionProvider;

import com.evnelor.android.ui.common.lists.items.ChannelItem;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.UserAction;
import com.evnelor.core.presentation.melvonia.MelvoNiaAction;
import com.evnelor.core.service.SessionManager;

import app.analytics.Analytics;
import app.resources2.NavigationDelegate;
import app.ui.ContextKt;
import app.util.UserActionGate;
import adapters.BaseArrayAdapter;
import melvonia.MelvoNiaBottomSheet;

import java.util.List;

public class ChannelAdapter extends BaseArrayAdapter implements ChannelItem.ChannelListener {

    /**
     * Handed to every ChannelItem.bind call to choose the stat fields shown.
     */
    public final ChannelItem.StatField[] itemStyles;
    public final SessionProvider sessionProvider;
    /**
     * Prefixes the click event name: for example, "feed" logs "feed_channel_touched". The same
     * value is also passed on to navigation.
     */
    public final String analyticsPrefix;

    public ChannelAdapter(Context context, ChannelItem.StatField[] itemStyles, SessionProvider sessionProvider, String analyticsPrefix) {
        super(context);
        this.itemStyles = itemStyles;
        this.sessionProvider = sessionProvider;
        this.analyticsPrefix = analyticsPrefix;
    }

    @Override
    public void onChannelClicked(int channelId) {
        Analytics.logEvent(analyticsPrefix + "_channel_touched");
        NavigationDelegate.requireInstance().openCoubInPlayer(getContext(), channelId, analyticsPrefix);
    }

    @Override
    public void onFollowToggled(ChannelItem channelItem, ChannelVO vo, boolean follow) {
        // If the gate refuses a follow for this context, nothing is shown or changed.
        if (!UserActionGate.INSTANCE.canPerformAction(channelItem.getContext(), UserAction.FOLLOW)) {
            return;
        }
        final FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
        // The sheet and the result listener both need a FragmentActivity. Without one, the toggle
        // does nothing.
        if (activity == null) return;
        final ChannelAdapter adapter = this;
        // Each toggle registers the listener again under the same request key. FragmentManager
        // keeps only the latest listener for a key, so a result is applied to the most recently
        // toggled channel and row.
        MelvoNiaBottomSheet.newInstance(
                new MelvoNiaAction.Follow(vo.id, true)
                ).show(activity.getSupportFragmentManager(), null);
        // The selection sheet reports the chosen and removed ids through a fragment result.
        activity.getSupportFragmentManager().setFragmentResultListener("selection_result_request_key",
                activity,
                (requestKey, result) -> adapter.onSelectionResult(vo, channelItem, requestKey, result));
    }

    public final void onSelectionResult(ChannelVO vo, ChannelItem channelItem, String requestKey, Bundle result) {
        List<Integer> selectedIds = result.getIntegerArrayList("selected_id_list_request_key");
        List<Integer> unselectedIds = result.getIntegerArrayList("unselected_id_list_request_key");
        SessionVO sessionVO = SessionManager.getLastSession();
        // With no session, the result is dropped and the row keeps its old follow state.
        if (sessionVO == null) return;
        // Additions run before removals. For example, selected [3] and unselected [5] call
        // addFollowedChannel(3, vo.id) and then removeFollowedChannel(5, vo.id).
        for (int selectedId : selectedIds) {
            sessionVO.addFollowedChannel(selectedId, vo.id);
        }
        for (int unselectedId : unselectedIds) {
            sessionVO.removeFollowedChannel(unselectedId, vo.id);
        }
        // The shown state is read back from the session after both loops rather than taken from
        // the toggle.
        boolean isFollowing = sessionVO.amIFollowThisChannel(vo.id);
        onFollowingChanged(vo, isFollowing);
        channelItem.setFollowing(isFollowing);
    }

    // No-op by default; subclasses can react to a changed follow state.
    public void onFollowingChanged(ChannelVO vo, boolean subscribed) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChannelItem view;
        if (convertView != null) {
            // Convert views are cast straight to ChannelItem, so they must be rows this adapter
            // created.
            view = (ChannelItem) convertView;
        } else {
            view = new ChannelItem(getContext());
        }
        final ChannelVO channelVO = (ChannelVO) getItem(position);
        if (channelVO != null) {
            // The listener is set again on every bind, so a recycled row reports to this adapter.
            view.setListener(this);
            view.bind(channelVO, sessionProvider.getSession(), itemStyles);
        }
        return view;
    }
}
