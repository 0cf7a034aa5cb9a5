/*
 * Binds ChannelVO items from a paged list to reused ChannelItemListView rows and acts on their
 * clicks. A channel click opens that channel's profile. A follow click sets the item's follow flag
 * first, then sends a follow or unfollow request on behalf of the session's current channel, and
 * reports success to an optional FollowClickListener. The session is read from the SessionHolder
 * on every bind and every request, so it needs a user with a current channel by the time a follow
 * button is tapped.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnelor.android.App;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.service.CoubService;

public class ChannelItemListAdapter extends PagedListAdapter<ChannelVO> implements ChannelItemListView.MyListener {

    private SessionHolder holder;
    /**
     * Which info pieces each row shows and in what order; the same array is handed unchanged to
     * every row.
     */
    private final ChannelItemListView.InfoToView[] infoToView;
    private FollowClickListener listener;

    public ChannelItemListAdapter(Context context, ChannelItemListView.InfoToView[] infoToView, SessionHolder h) {
        super(context);
        this.infoToView = infoToView;
        this.holder = h;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is cast back and rebound; setChannel rewrites every field the row shows, so
        // nothing from the previous channel stays.
        ChannelItemListView view = (ChannelItemListView) convertView;
        if (view == null) {
            view = new ChannelItemListView(getContext());
        }

        ChannelVO item = getItem(position);

        // The listener is set on every bind, and it is always this adapter, so a reused row never
        // reports to another one.
        view.setListener(this);
        view.setChannel(item, holder.getSession(), infoToView);

        return view;
    }

    @Override
    public void onChannelClicked(int channelId) {
        App.getNav().gotoChannelProfile(getContext(), channelId);
    }

    @Override
    public void onFollowBtnClicked(final ChannelVO channel, final boolean follow) {
        // The flag is changed on the item before the request is sent, so the row shows the new
        // state at once. It is reverted when the request fails.
        channel.iFollowHim = follow;
        App.getService().followChannel(channel.id, holder.getSession().user.currentChannel.id, follow).subscribe(
            new CoubServiceSubscriber<CoubService.Status>() {
                @Override
                public void onNext(CoubService.Status status) {
                    // The flag was already set before the request, so success only has to inform
                    // the listener.
                    onFollowClick();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // The change was not made: the row goes back to its earlier state and the
                    // listener is not told of a change.
                    channel.iFollowHim = !follow;
                    notifyDataSetChanged();
                }

                // The listener field is read when the response arrives, so the listener set at
                // that moment is notified, not the one set at click time.
                private void onFollowClick() {
                    if (ChannelItemListAdapter.this.listener != null) {
                        ChannelItemListAdapter.this.listener.onFollowClick(follow);
                    }
                }
            }
        );
    }

    public void setFollowClickListener(FollowClickListener listener) {
        this.listener = listener;
    }

    public interface FollowClickListener {
        void onFollowClick(boolean state);
    }
}
