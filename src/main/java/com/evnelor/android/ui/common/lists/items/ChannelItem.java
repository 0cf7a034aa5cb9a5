/*
 * A list row for a channel, built on FollowItem. bind fills the title, a stats line assembled from
 * fields in the given order, the avatar, and the follow state taken from the session. Taps are
 * routed to a ChannelListener as either a follow toggle or a channel open.
 */
package com.evnelor.android.ui.common.lists.items;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.evnelor.android.R;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;

import app.ui.ImageViewKt;

import app.util.FormatUtils;
import app.util.StringUtils;

public class ChannelItem extends FollowItem {
    public ChannelVO channel;
    public ChannelListener listener;

    public ChannelItem(Context context) {
        this(context, null);
    }

    public ChannelItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    /**
     * Produces one slot per entry in order, holding null when the count is zero or there is no
     * meta. For example, order {FOLLOWERS, VIEWS} with 0 followers and 120 views gives [null,
     * formatted views] before the join with the separator.
     */
    public static String buildStatsText(final ChannelVO channel, final Resources resources, final StatField[] order) {
        String[] parts = new String[order.length];
        for (int i = 0; i < order.length; i++) {
            switch (order[i]) {
                case VIEWS:
                    parts[i] = (channel.getViewsCount() > 0) ? FormatUtils.formatViews(channel.getViewsCount(), resources) : null;
                    break;
                case FOLLOWERS:
                    parts[i] = (channel.followersCount > 0) ? FormatUtils.formatFollowers(channel.followersCount, resources) : null;
                    break;
                case FOLLOWING:
                    parts[i] = (channel.followingCount > 0) ? FormatUtils.formatFollowing(channel.followingCount, resources) : null;
                    break;
                case DESCRIPTION:
                    parts[i] = (channel.getMeta() != null) ? channel.getMeta().getDescription() : null;
                    break;
            }
        }

        return StringUtils.join(parts, FormatUtils.getSeparator());
    }

    public void bind(final ChannelVO channel, final SessionVO session, final StatField[] order) {
        this.channel = channel;

        titleView.setText(channel.title);

        String stats = buildStatsText(channel, getResources(), order);
        subTitleView.setText(stats);
        // The subtitle is hidden when the joined stats text is empty.
        subTitleView.setVisibility(stats.isEmpty() ? View.GONE : View.VISIBLE);

        String avatar = channel.avatarVersions.getUrl(avatarSize, avatarSize);
        // When a row is rebound to a different avatar, the placeholder is set first so the
        // previous channel's picture does not show while loading; the first bind, with avatarUrl
        // null, skips this.
        if (avatarUrl != null && !avatarUrl.equals(avatar)) {
            avatarView.setImageResource(R.drawable.default_user_picture_rounded);
        }
        avatarUrl = avatar;
        ImageViewKt.loadImageUrl(avatarView, avatar);

        // For the user's own channel, only the follow button is hidden. setFollowing runs on every
        // bind, so a row reused for another channel gets the follow button's visibility reset.
        boolean myTag = session != null && session.isItMyChannel(channel.id);
        setFollowing(session != null && session.amIFollowThisChannel(channel.id));
        if (myTag) {
            followButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }

        // following is the state currently shown, not the new one, and the listener decides what
        // to do. Any other tap, including one on the row itself, opens the channel by id.
        if (v == followButton || v == unfollowButton) {
            listener.onFollowToggled(this, channel, following);
        } else {
            listener.onChannelClicked(channel.id);
        }
    }

    public enum StatField {
        VIEWS, FOLLOWERS, FOLLOWING, DESCRIPTION;

        /**
         * Returns a fresh array on each call, so callers may modify it.
         */
        public static StatField[] allValues() {
            return new StatField[]{VIEWS, FOLLOWERS, FOLLOWING, DESCRIPTION};
        }
    }

    public interface ChannelListener {
        void onChannelClicked(int id);

        void onFollowToggled(ChannelItem ch, ChannelVO channelVO, boolean following);
    }

}
