/*
 * Base view for comment, like, recoub and share controls. Subclasses inflate their own layout, act
 * as their own click listener and forward taps to one Listener given through setListener. Callers
 * push checked states and counts in through the set*State methods, and read checked states back
 * through isCommentChecked and isLikeChecked.
 */
package com.evnelor.android.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AbstractSocialControlsView extends RelativeLayout implements View.OnClickListener {

    //region Constructors

    public AbstractSocialControlsView(Context context) {
        super(context);
    }

    public AbstractSocialControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSocialControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public AbstractSocialControlsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //endregion

    public interface Listener {
        /**
         * Callbacks carry no view or count, only which action was tapped.
         */
        void onCommentClicked();

        void onLikeClicked();

        void onShareClicked();

        void onRecoubClicked();
    }

    /**
     * Counts arrive as int; each subclass decides how, or whether, it shows them.
     */
    public abstract void setCommentState(boolean commented, int commentCount);

    public abstract boolean isCommentChecked();

    public abstract void setLikeState(boolean liked, int likeCount);

    public abstract boolean isLikeChecked();

    public abstract void setRecoubState(boolean recoubed, int recoubCount);

    public abstract void setListener(Listener listener);

    /**
     * Both subclasses stop reporting recoub taps to the listener while disabled.
     */
    public abstract void setRecoubedEnabled(boolean enabled);
}
