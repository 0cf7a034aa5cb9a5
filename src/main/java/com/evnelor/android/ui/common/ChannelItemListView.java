/*
 * A list row that shows a channel's avatar, title and one-line info summary, plus a follow button,
 * and forwards clicks to a MyListener. setChannel fills the row from a ChannelVO and the session.
 * createChannelInfo builds the info line by joining the requested InfoToView pieces with a dot
 * separator. Tapping the follow button toggles it and passes the bound channel with the toggle
 * result to the listener. Tapping anywhere else on the row passes the channel id. The button is
 * hidden when the session says the channel is the user's own.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.utils.CoubStringUtils;
import app.util.StringUtils;

public class ChannelItemListView extends RelativeLayout implements View.OnClickListener {

    private ChannelVO channel;
    private RoundedImageView avatarImageView;
    private TextView userNameTV;
    private TextView infoTV;
    private FollowUnfollowButton followUnFollowButton;

    private MyListener listener;
    /**
     * URL last requested for the avatar; setChannel compares it with the new one to decide whether
     * to blank the old image first.
     */
    private String avatarUrl;

    public ChannelItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ChannelItemListView(Context context) {
        super(context);
        init();
    }

    /**
     * Empties every shown field and forgets the avatar URL, so the next setChannel requests its
     * avatar without blanking first.
     */
    public void clear() {
        channel = null;
        avatarUrl = null;
        followUnFollowButton.setVisibility(INVISIBLE);
        userNameTV.setText("");
        infoTV.setText("");
        avatarImageView.setImageDrawable(null);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == followUnFollowButton) {
                // The value returned by toggleState is passed as the follow state the listener
                // should apply to the bound channel.
                listener.onFollowBtnClicked(channel, followUnFollowButton.toggleState());
            } else {
                listener.onChannelClicked(channel.id);
            }
        }
    }

    private void init() {
        // The layout is inflated into this view itself, so the views found below are its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.channel_list_item_view, this);

        // The row itself is a click target; onClick tells it apart from the follow button by
        // comparing views.
        setOnClickListener(this);

        avatarImageView = (RoundedImageView) findViewById(R.id.avatar);
        userNameTV = (TextView) findViewById(R.id.userNameTextView);
        infoTV = (TextView) findViewById(R.id.infoView);
        followUnFollowButton = (FollowUnfollowButton) findViewById(R.id.followUnfollowButton);

        followUnFollowButton.setClickable(true);
        followUnFollowButton.setOnClickListener(this);
    }

    public void setChannel(ChannelVO channel, SessionVO session, InfoToView[] infoToView) {
        this.channel = channel;

        userNameTV.setText(channel.title);

        infoTV.setText(createChannelInfo(channel, getResources(), infoToView));

        // Example: a reused row rebound from channel A to channel B with a different avatar URL is
        // blanked first, while rebinding to the same URL keeps the current bitmap during the new
        // load.
        String newAvaUrl = channel.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic);
        if (avatarUrl != null && !avatarUrl.equals(newAvaUrl)) {
            // so after data will be updated, we won't see old avatar
            avatarImageView.setImageBitmap(null);
        }
        avatarUrl = newAvaUrl;
        avatarImageView.setImageUrl(newAvaUrl);

        // With a null session, myChannel is false and the follow button is shown.
        boolean myChannel = session != null && session.isItMyChannel(channel.id);
        setFollowing(channel.iFollowHim);

        followUnFollowButton.setVisibility(myChannel ? INVISIBLE : VISIBLE);
    }

    public void setFollowing(boolean value) {
        // The button takes an int state, 1 for following and 0 for not following.
        followUnFollowButton.setState(value ? 1 : 0);
    }

    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    /**
     * Makes one string per InfoToView entry in array order and joins them. Example: {FOLLOWERS,
     * DESCRIPTION} gives the followers text, the dot separator, then meta.description. A channel
     * without meta puts a null entry in that slot, and StringUtils.join decides how it appears.
     */
    public static String createChannelInfo(ChannelVO user, Resources resources, InfoToView[] infoToView) {
        String[] infoList = new String[infoToView.length];
        for (int i = 0; i < infoToView.length; i++) {
            switch (infoToView[i]) {
                case VIEWS:
                    infoList[i] = CoubStringUtils.createViewsString(user.viewsCount, resources);
                    break;
                case FOLLOWERS:
                    infoList[i] = CoubStringUtils.createFollowersString(user.followersCount, resources);
                    break;
                case FOLLOWING:
                    infoList[i] = CoubStringUtils.createFollowingString(user.followingCount, resources);
                    break;
                case DESCRIPTION:
                    infoList[i] = user.meta != null ? user.meta.description : null;
                    break;
                default:
                    break;
            }
        }
        return StringUtils.join(infoList, CoubStringUtils.getDotSeparator());
    }

    public interface MyListener {
        void onChannelClicked(int channelId);

        void onFollowBtnClicked(ChannelVO channel, boolean state);
    }

    public enum InfoToView {
        VIEWS,
        FOLLOWERS,
        FOLLOWING,
        DESCRIPTION
    }
}
