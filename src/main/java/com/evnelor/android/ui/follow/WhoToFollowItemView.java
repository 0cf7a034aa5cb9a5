/*
 * Renders one follow suggestion row with an avatar, a title, a follow/unfollow button and a
 * description line. The description text and the provider icon depend on the suggestion's meta,
 * kind and provider. The layout is inflated into the view itself at construction, and
 * setWhoToFollow has to be called before any click, since onClick reads the stored ToFollowVO.
 * Taps on the button and on the rest of the row share one onClick, which forwards them to the
 * ItemClickListener as a follow request or a channel open.
 */
package com.evnelor.android.ui.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.ToFollowVO;
import com.evnelor.android.ui.common.FollowUnfollowButton;
import com.evnelor.android.ui.widget.RoundedImageView;

public class WhoToFollowItemView extends RelativeLayout implements View.OnClickListener {

    private RoundedImageView avatar;
    private ImageView providerIcon;
    private TextView description;
    private TextView title;
    private FollowUnfollowButton followButton;

    private ToFollowVO toFollowVO;
    private ItemClickListener clickListener;

    public WhoToFollowItemView(Context context) {
        super(context);
        init();
    }

    public WhoToFollowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhoToFollowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by the constructors: inflates the layout with this view as root, caches the child
     * views and routes clicks from both the button and the whole row to onClick.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.who_to_follow_item_view, this);
        avatar = (RoundedImageView) findViewById(R.id.avatar);
        providerIcon = (ImageView) findViewById(R.id.provider_icon);
        title = (TextView) findViewById(R.id.titleTextView);
        description = (TextView) findViewById(R.id.descriptionTextView);
        followButton = (FollowUnfollowButton) findViewById(R.id.followUnfollowButton);
        followButton.setState(0);
        followButton.setClickable(true);
        followButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setWhoToFollow(ToFollowVO toFollow) {
        this.toFollowVO = toFollow;
        updateFields();
    }

    /**
     * Sets the plain description first, so kinds not handled below, or a null kind, keep it unless
     * a branch overwrites it.
     */
    private void updateFields() {
        followButton.setState(toFollowVO.follow_flag ? 1 : 0);
        title.setText(toFollowVO.title);
        description.setText(toFollowVO.description);
        avatar.setImageUrl(toFollowVO.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic));
        // Having meta hides the provider icon, and the description is derived from kind.
        if (toFollowVO.meta != null) {
            providerIcon.setVisibility(View.GONE);
            if (toFollowVO.kind != null) {
                if (toFollowVO.kind.equals("followed")) {
                    if (toFollowVO.meta.channels != null && toFollowVO.meta.channels.length > 0) {

                        StringBuilder sb = new StringBuilder();
                        sb.append(getResources().getString(R.string.followed_by)).append(" ");
                        // Adds at most two titles, with ", " after the first and " " after the
                        // second. For channels [A, B, C] and follows_count 5 this gives the
                        // followed_by text, then "A, B ", then the and_some_others plural
                        // formatted with 5.
                        for (int i = 0; i < toFollowVO.meta.channels.length && i < 2; i++) {
                            sb.append(toFollowVO.meta.channels[i].title);
                            if (i != 1) {
                                sb.append(", ");
                            } else {
                                sb.append(" ");
                            }
                        }
                        // The plural form is chosen from follows_count, and the same count fills
                        // its format argument.
                        if (toFollowVO.meta.follows_count > 0) {
                            sb.append(String.format(getResources().getQuantityString(R.plurals.and_some_others, toFollowVO.meta.follows_count), toFollowVO.meta.follows_count));
                        }
                        description.setText(sb.toString());
                    } else {
                        description.setText("");
                    }
                } else if (toFollowVO.kind.equals("liked")) {
                    // A positive likes_count takes priority over the description; with zero likes
                    // and a null description the earlier text stays.
                    if (toFollowVO.meta.likes_count > 0) {
                        description.setText(String.format(
                                getResources().getQuantityString(R.plurals.likes_from_channel, toFollowVO.meta.likes_count),
                                toFollowVO.meta.likes_count));
                    } else if (toFollowVO.description != null) {
                        description.setText(toFollowVO.description);
                    }
                } else if (toFollowVO.kind.equals("friends") && toFollowVO.description != null) {
                    description.setText(toFollowVO.description);
                }
            }
        } else if (toFollowVO.provider != null && !toFollowVO.provider.equals("")) {
            providerIcon.setVisibility(View.VISIBLE);
            // Only these four values set an image; any other provider leaves the icon visible with
            // its current image.
            switch (toFollowVO.provider) {
                case "facebook":
                    providerIcon.setImageResource(R.drawable.facebook_icon);
                    break;
                case "twitter":
                    providerIcon.setImageResource(R.drawable.twitter_icon);
                    break;
                case "google":
                    providerIcon.setImageResource(R.drawable.google_icon);
                    break;
                case "vkontakte":
                    providerIcon.setImageResource(R.drawable.vk_icon);
                    break;
            }
            description.setText(toFollowVO.name_from_provider);
        } else {
            providerIcon.setVisibility(View.GONE);
            if (toFollowVO.description != null) {
                description.setText(toFollowVO.description);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Builds a minimal ChannelVO with just id, permalink and title from the suggestion so
            // the listener can follow it.
            if (v == followButton) {
                ChannelVO channel = new ChannelVO();
                channel.id = toFollowVO.friend_id;
                channel.permalink = toFollowVO.permalink;
                channel.title = toFollowVO.title;
                clickListener.onFollowBtnClicked(channel, this);
            } else {
                clickListener.onChannelClicked(toFollowVO.friend_id);
            }
        }
    }

    /**
     * Changes only the button state; toFollowVO.follow_flag is untouched, so a later
     * setWhoToFollow with the same object shows the old flag.
     */
    public void setFollowing(boolean value) {
        followButton.setState(value ? 1 : 0);
    }

    public interface ItemClickListener {
        public void onFollowBtnClicked(ChannelVO channel, WhoToFollowItemView view);
        public void onChannelClicked(int channelId);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
