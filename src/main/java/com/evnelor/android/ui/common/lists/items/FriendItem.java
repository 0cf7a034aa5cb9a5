/*
 * A follow-list row for a friend from a linked provider. set fills the title, the friend's name at
 * that provider with the provider's icon beside it, the avatar, and the follow state from the
 * friend's followFlag.
 */
package com.evnelor.android.ui.common.lists.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evnelor.android.R;
import com.evnelor.core.model.FriendVO;

import app.resources2.Drawables;
import app.ui.ImageViewKt;

import app.util.AppUtils;

public class FriendItem extends FollowItem {
    public FriendVO friend;

    public FriendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(FriendListener listener) {

    }

    public void set(FriendVO friend) {
        this.friend = friend;
        titleView.setText(friend.title);
        subTitleView.setText(friend.nameFromProvider);
        // Padding between the provider icon and the name, in pixels.
        subTitleView.setCompoundDrawablePadding(10);
        String avatar = this.friend.avatarVersions.getUrl(avatarSize, avatarSize);
        // A rebind to a different avatar shows the placeholder first so the old picture does not
        // linger while the new one loads.
        if (avatarUrl != null && !avatarUrl.equals(avatar)) {
            avatarView.setImageResource(R.drawable.default_user_picture_rounded);
        }
        avatarUrl = avatar;
        ImageViewKt.loadImageUrl(avatarView, avatar);

        // Provider icon next to the provider name
        if (!TextUtils.isEmpty(friend.provider)) {
            // Providers are matched by exact, case-sensitive string; an unlisted provider leaves
            // whatever icon the view already had, for example from an earlier bind.
            switch (friend.provider) {
                case "digits":
                    // setCompoundDrawables uses each drawable's own bounds, so the icon size comes
                    // from the drawable that loadScaledDrawable returns for the
                    // share_popup_padding dimension.
                    subTitleView.setCompoundDrawables(AppUtils.loadScaledDrawable(getContext(), 2131165599, R.dimen.share_popup_padding, R.dimen.share_popup_padding), null, null, null);
                    break;
                case "vkontakte":
                    subTitleView.setCompoundDrawables(AppUtils.loadScaledDrawable(getContext(), Drawables.ic_vk_24, R.dimen.share_popup_padding, R.dimen.share_popup_padding), null, null, null);
                    break;
                case "twitter":
                    subTitleView.setCompoundDrawables(AppUtils.loadScaledDrawable(getContext(), Drawables.ic_twitter_24, R.dimen.share_popup_padding, R.dimen.share_popup_padding), null, null, null);
                    break;
                case "google":
                    subTitleView.setCompoundDrawables(AppUtils.loadScaledDrawable(getContext(), 2131165479, R.dimen.share_popup_padding, R.dimen.share_popup_padding), null, null, null);
                    break;
                case "facebook":
                    subTitleView.setCompoundDrawables(AppUtils.loadScaledDrawable(getContext(), Drawables.ic_facebook_24, R.dimen.share_popup_padding, R.dimen.share_popup_padding), null, null, null);
                    break;
            }
        } else {
            // With no provider, all compound drawables are cleared.
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Follow state comes from the model, and the row shows the matching button.
        setFollowing(friend.followFlag);
    }

    @Override
    public void onClick(View view) {

    }

    public interface FriendListener {

    }

}
