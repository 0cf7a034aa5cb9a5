/*
 * Abstract base for a view of social action buttons: callers push state into it through the
 * setters and update methods, and the view reports taps back through a SocialControlsListener
 * given to setListener. It implements View.OnClickListener but leaves onClick to subclasses.
 */
package com.evnelor.core.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AbstractSocialControlsView extends RelativeLayout implements View.OnClickListener {

    public AbstractSocialControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSocialControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setBookmarkVisibility(boolean visible);

    public abstract void setBookmarked(boolean bookmarked);

    public abstract void setCommentEnabled(boolean enabled);

    public abstract void setCommented(int count);

    public abstract void setDislikeState(boolean enabled, boolean animate);

    public abstract void setDislikeVisibility(boolean visible);

    public abstract void setListener(SocialControlsListener listener);

    public abstract void setRecoubEnabled(boolean enabled);

    public abstract void setRemixEnabled(boolean enabled);

    public abstract void setRemixed(int count);

    public abstract void setShareVisibility(boolean visible);

    public abstract void updateDislikes(boolean disliked, int dislikes);

    public abstract void setLikeState(boolean enabled, boolean animate);

    public abstract void updateLikes(boolean liked, int likes);

    public abstract void updateRecoubs(boolean recoubed, int recoubs);

    /**
     * The three long-click callbacks return whether the listener handled the press;
     * SocialControlsView passes that value back as its long-click result, so false leaves the
     * press unconsumed.
     */
    public interface SocialControlsListener {
        void onLikeClick();

        boolean onLikeLongClick();

        void onDislikeClick();

        void onShareClick();

        void onRecoubClick();

        void onBookmarkClick();

        void onCommentsClick();

        void onRemixClick();

        boolean onRemixLongClick();

        boolean onRecoubLongClick();
    }
}
