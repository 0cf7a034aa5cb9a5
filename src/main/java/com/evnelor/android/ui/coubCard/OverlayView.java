/*
 * An abstract overlay drawn over a coub card: it binds a CoubVO's author, title, view count and
 * visibility into the header, and turns like, recoub, follow, avatar and pause taps into service
 * requests or calls on the parent card. Like and recoub change the CoubVO before the request
 * returns, refresh the controls, and play a short "huge" icon animation. The like toggle is undone
 * if the service fails. A user with one channel recoubs directly; a user with several picks
 * channels in an inner dialog that tracks one request per channel. Only the (Context,
 * CoubCardView) constructor calls init, so only that path wires the views.
 */
package com.evnelor.android.ui.coubCard;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelBaseVO;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.ui.common.CheckableImageButton;
import com.evnelor.android.ui.common.SocialControlsView;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.follow.FollowChannelMenuDialog;
import com.evnelor.android.ui.widget.LoadingLineView;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.utils.CoubStringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

abstract public class OverlayView extends ViewGroup implements SocialControlsView.MyListener, View.OnClickListener {

    /**
     * Times in milliseconds for the huge like/recoub icon: it scales for 350, holds for 250, then
     * fades for 200, so one animation lasts 800 in total.
     */
    public static final int LIKE_DELAY_DURATION = 250;
    public static final int LIKE_SCALE_DURATION = 350;
    public static final int LIKE_FADE_DURATION = 200;
    protected TextView viewsTV;
    protected LoadingLineView loadingLine;
    protected CheckableImageButton pauseButton;
    protected SocialControlsView socialControls;
    protected CoubVO coubVO;
    protected ViewGroup playerContainer;
    protected OverlayHeader header;
    protected CoubCardView.CoubActionListener listener;
    protected View likeHuge;
    protected View recoubHuge;
    /**
     * Held weakly so the overlay does not keep the card alive; only the two-argument constructor
     * sets it, and getCoubCardView returns null once the card is collected.
     */
    protected WeakReference<CoubCardView> parent;
    /**
     * Non-null and still subscribed means a like request is in flight; onLikeClicked ignores taps
     * while that holds.
     */
    private Subscription likeSubscription;
    private Subscription recoubToMainChannelSubscription;
    /**
     * True when the original author has at least one entry in followersByUsersChannels; setCoub
     * hides the follow button when it is true.
     */
    protected boolean follow;


    /**
     * Stores the card and runs init at once, so the child views must be findable by id by the time
     * init runs.
     */
    public OverlayView(Context context, CoubCardView parent) {
        super(context);
        this.parent = new WeakReference<CoubCardView>(parent);
        init(LayoutInflater.from(getContext()));
    }

    /**
     * Leaves parent null and does not call init, so the view fields stay unset until init is
     * called.
     */
    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context) {
        super(context);
    }


    /**
     * Can be null; canRecoubThis and the recoub dialog check for that before using it.
     */
    private SessionVO getSession() {
        return App.getService().getLastSession();
    }

    abstract public void setSharingVisible(boolean visible);

    public abstract OverlayType getOverlayType();

    abstract public void showControls(boolean force);

    abstract public boolean handleBackPressed();

    abstract public void hideControls(boolean force);

    abstract public boolean isFullscreen();


    /**
     * Looks up child views by id; the ones init dereferences (header, pause button, social
     * controls, both huge icons) must exist, while viewsTV and the follow button are allowed to be
     * absent.
     */
    protected void initLayouts(LayoutInflater inflater) {
        header = (OverlayHeader) findViewById(R.id.header);
        playerContainer = (ViewGroup) findViewById(R.id.container);
        loadingLine = (LoadingLineView) findViewById(R.id.loadingProgressLine);
        viewsTV = (TextView) findViewById(R.id.viewsTextView);
        pauseButton = (CheckableImageButton) findViewById(R.id.pauseButton);
        socialControls = (SocialControlsView) findViewById(R.id.socialControlsView);
        likeHuge = findViewById(R.id.likeHuge);
        recoubHuge = findViewById(R.id.recoubHuge);

    }

    /**
     * Routes avatar, pause and follow taps to onClick and social taps to the SocialControlsView
     * listener methods; the huge icons start hidden and only become visible during an animation.
     */
    protected void init(LayoutInflater inflater) {
        initLayouts(inflater);
        header.avatarImage.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        socialControls.setListener(this);
        if (header.coubChannelFollowBtn != null) {
            header.coubChannelFollowBtn.setOnClickListener(this);
        }
        likeHuge.setVisibility(GONE);
        recoubHuge.setVisibility(GONE);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Overrides must call this so the player's own decoration is hidden under the overlay; it
     * needs parent to be set.
     */
    @CallSuper
    public void injectPlayer() {
        parent.get().playerView.hideDecoration();
    }


    /**
     * Posted so the minimum height is applied on the UI thread after pending layout work, not in
     * the middle of a layout pass.
     */
    public void resizePlayerContainer(final int height) {
        playerContainer.post(new Runnable() {
            @Override
            public void run() {
                playerContainer.setMinimumHeight(height);
                playerContainer.postInvalidate();
            }
        });
    }


    /**
     * Returns true only when a coub that is not equal to the current one is bound; binding an
     * equal coub again refreshes nothing. A view count of 0 or less clears the text instead of
     * formatting it.
     */
    public boolean setCoub(@NonNull CoubVO coubVO) {
        boolean result = false;
        if (!coubVO.equals(this.coubVO)) {
            this.coubVO = coubVO;

            if (viewsTV != null) {
                if (this.coubVO.getViewsCount() > 0) {
                    viewsTV.setText(CoubStringUtils.createViewsString(this.coubVO.getViewsCount(), getResources()));
                } else {
                    viewsTV.setText("");
                }
            }
            if (header != null) {
                final ChannelBaseVO originalAuthor = this.coubVO.getOriginalAuthor();
                if (originalAuthor != null) {
                    header.avatarImage.setImageUrl(originalAuthor.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic));
                    header.authorTV.setText(originalAuthor.title);
                }
                header.titleTV.setText(this.coubVO.title);
                if (header.creationTimeTV != null) {
                    header.creationTimeTV.setText(CoubStringUtils.createCoubCreationString(this.coubVO.getCreationTime(), getResources(), true));
                }
                // All three visibility icons are hidden first, so at most one is shown and a
                // public coub shows none.
                header.iconPrivate.setVisibility(GONE);
                header.iconFriendsOnly.setVisibility(GONE);
                header.iconUnlisted.setVisibility(GONE);
                switch(this.coubVO.visibility){
                    case PRIVATE:
                        header.iconPrivate.setVisibility(VISIBLE);
                        break;
                    case FRIENDS:
                        header.iconFriendsOnly.setVisibility(VISIBLE);
                        break;
                    case UNLISTED:
                        header.iconUnlisted.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            // For example, an author whose followersByUsersChannels has 2 entries gives follow =
            // true, while a null array or an empty one gives false.
            follow = coubVO.getOriginalAuthor() != null && coubVO.getOriginalAuthor().followersByUsersChannels != null && coubVO.getOriginalAuthor().followersByUsersChannels.length > 0 ;

            if(header.coubChannelFollowBtn != null){
                if(follow) {
                    header.coubChannelFollowBtn.setVisibility(GONE);
                }else {
                    header.coubChannelFollowBtn.setVisibility(VISIBLE);
                }

            }

            // Passes false, so binding a coub that is already liked or recoubed does not play the
            // huge-icon animation.
            updateControls(false);

            result = true;
        }
        return result;
    }

    /**
     * With true, it compares what the controls show with the model; the model is changed before
     * this call, so a new like or recoub still looks off in the controls and the animation plays.
     * A like has priority over a recoub. Any NullPointerException, such as a missing session or a
     * collected parent, ends the refresh without an error.
     */
    public void updateControls(boolean animateLikeRecoubIfNecessary) {
        try {
            if (coubVO != null) {
                socialControls.setVisibility(coubVO.isDone ? VISIBLE : GONE);
                pauseButton.setVisibility(coubVO.isDone ? VISIBLE : GONE);
            }

            if (animateLikeRecoubIfNecessary) {
                if (!socialControls.isLiked() && coubVO.getLikedByMe()) {
                    animateLike();
                } else if (!socialControls.isRecoubed() && coubVO.isRecoubedByChannel(getSession().getCurrentChannel().id)) {
                    animateRecoub();
                }
            }
            getCoubCardView().onSocControlsUpdated();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the model's liked/recoubed flags and counts into the controls; after this, isLiked
     * and isRecoubed match the model.
     */
    public void onSocControlsUpdated() {
        if (coubVO != null) {
            socialControls.setLiked(coubVO.getLikedByMe(), coubVO.getLikesCount());
            socialControls.setRecoubed(coubVO.getRecoubedByMe(), coubVO.getRecoubsCount());
            socialControls.setRecoubedEnabled(canRecoubThis());
        }
    }

    /**
     * False when there is no author or session, or the coub is unlisted. An author who is the
     * active channel can recoub only when there are other channels to recoub to. For example, with
     * one channel and your own coub, myChannel and myCoub are both true and the size is 1, so the
     * result is false.
     */
    private boolean canRecoubThis() {
        boolean canRecoub = true;
        if (coubVO.getOriginalAuthor() == null || getSession() == null || coubVO.visibility == CoubVO.VisibilityType.UNLISTED) {
            canRecoub = false;
        } else {
            int authorChannelId = coubVO.getOriginalAuthor().id;
            boolean myCoub = getSession().isItMyChannel(authorChannelId);
            boolean myChannel = getSession().isItMyActiveChannel(authorChannelId);
            if (myChannel && getSession().getChannels().size() > 1) {
                // can recoub this to my other channel
                canRecoub = true;
            } else {
                if (myChannel && myCoub) {
                    // can't recoub my coub to same channel
                    canRecoub = false;
                }
            }
        }
        return canRecoub;
    }

    /**
     * Sizes and places only the first child to fill this view; OR-ing the size with EXACTLY builds
     * the same measure spec as makeMeasureSpec for any valid size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).measure(getMeasuredWidth() | MeasureSpec.EXACTLY, getMeasuredHeight() | MeasureSpec.EXACTLY);
        getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setCoubPreparingProgress(float progress) {
        loadingLine.setProgress(progress);
    }

    public void onTap() {
    }


    /**
     * A double tap likes a coub that is not yet liked, but never unlikes one; on a liked coub it
     * only replays the animation.
     */
    public void onDoubleTap() {
        CesService.getInstance().trackEvent(new Event("double_tap_like_occured"));
        if (!coubVO.getLikedByMe()) {
            onLikeClicked();
        } else {
            animateLike();
        }
    }


    public void removerCallbacks() {

    }


    /**
     * The like state is flipped in the model before the request is sent, then the controls refresh
     * with animation. If the service fails, the flag is flipped back and the controls refresh
     * without animation. Users who are not logged in are sent to login instead.
     */
    @Override
    public void onLikeClicked() {
        if (App.getInstance().isUserLoggedIn()) {
            if (!likeRequestInAir()) {
                CesService.getInstance().trackEvent(new Event("like_occured"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("like_occured"));

                boolean liked = !coubVO.getLikedByMe();
                coubVO.setLikedByMe(liked);
                Observable<CoubVO> likeObservable = App.getService().likeCoub(coubVO.id, liked);
                likeSubscription = likeObservable.subscribe(new CoubServiceSubscriber<CoubVO>() {
                    @Override
                    protected void onServiceException(CoubException.Service exception) {
                        coubVO.setLikedByMe(!coubVO.getLikedByMe());
                        updateControls(false);
                    }

                    @Override
                    public void onNext(CoubVO newCoub) {

                    }
                });
                updateControls(true);
            }
        } else {
            App.getInstance().startLoginActivity();
        }
    }

    /**
     * A finished request counts as done because RxJava unsubscribes a subscriber after its
     * terminal event, so the field does not need to be cleared.
     */
    private boolean likeRequestInAir() {
        return likeSubscription != null && !likeSubscription.isUnsubscribed();
    }


    /**
     * Does nothing when canRecoubThis is false. With exactly one channel the recoub toggles at
     * once; with more channels the user picks in the dialog.
     */
    @Override
    public void onRecoubClicked() {
        if (App.getInstance().isUserLoggedIn()) {
            if (canRecoubThis()) {
                CesService.getInstance().trackEvent(new Event("recoub_occured"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("recoub_occured"));
                if (getSession().getChannels().size() == 1) {
                    recoubToMainChannel();
                } else {
                    showDialog();
                }
            }
        } else {
            App.getInstance().startLoginActivity();
        }
    }


    /**
     * Acts only when no earlier request is still active, and toggles the recoub for the current
     * channel. The model is set right after the request starts, so updateControls(true) sees the
     * old control state and animates a new recoub. On a service error only the subscription is
     * cleared.
     */
    private void recoubToMainChannel() {
        if (recoubToMainChannelSubscription == null || recoubToMainChannelSubscription.isUnsubscribed()) {
            final boolean alreadyRecoubed = coubVO.isRecoubedByChannel(getSession().getCurrentChannel().id);
            recoubToMainChannelSubscription = App.getService().recoubCoub(this.coubVO.id, coubVO.getOriginalCoub().id, getSession().getCurrentChannel().id, !alreadyRecoubed).subscribe(new CoubServiceSubscriber<CoubVO>() {
                @Override
                public void onCompleted() {
                    recoubToMainChannelSubscription = null;
                }

                @Override
                protected void onServiceException(CoubException.Service exception) {
                    recoubToMainChannelSubscription = null;
                }

                @Override
                public void onNext(CoubVO coubVO) {

                }
            });

            // Equivalent to passing !alreadyRecoubed.
            coubVO.setRecoubedByChannel(getSession().getCurrentChannel().id, !alreadyRecoubed ? true : false);
            updateControls(true);
        }
    }

    private void showDialog() {
        RecoubToMenuDialog recoubToMenuDialog = new RecoubToMenuDialog(getContext());
        recoubToMenuDialog.show();
    }

    public void setListener(CoubCardView.CoubActionListener listener) {
        this.listener = listener;
    }

    /**
     * A follow tap either follows at once, when autoFollowIfAvailable succeeds, or shows the
     * dialog; either way onCoubDataChanged runs when the dialog reports an update. Avatar and
     * pause taps are handled only when a listener is set.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.coub_channel_follow_btn:
                FollowChannelMenuDialog followChannelMenuDialog = new FollowChannelMenuDialog(getContext(), coubVO.getOriginalAuthor(), new FollowChannelMenuDialog.FollowObserver() {
                    @Override
                    public void update() {
                        OverlayView.this.onCoubDataChanged();
                    }
                });
                followChannelMenuDialog.make();
                if(!followChannelMenuDialog.autoFollowIfAvailable()){
                    followChannelMenuDialog.show();
                }
                break;
        }

        if (listener != null) {
            if (view == header.avatarImage || view == header.authorTV) {
                if (App.getInstance().isUserLoggedIn()) {
                    listener.onUserClicked(coubVO.getOriginalAuthor().id);
                } else {
                    App.getInstance().startLoginActivity();
                }
            } else if (view == pauseButton) {
                if (getCoubCardView() != null) {
                    getCoubCardView().togglePause();
                }
            }
        }
    }

    public CoubCardView getCoubCardView() {
        return parent.get();
    }


    /**
     * The checked state is the inverse of paused, so the button is checked while playing.
     */
    public void updatePauseButton(boolean paused) {
        pauseButton.setChecked(!paused);
    }


    public void update() {
        updateControls(false);
    }


    public void showBackButton(boolean show) {

    }

    /**
     * Only one huge-icon animation runs at a time; a like or recoub that arrives during a running
     * animation is dropped until run() clears currentAnimator.
     */
    private void animateLike() {
        if (currentAnimator == null) {
            currentAnimator = new LikeRecoubAnimator(likeHuge);
            currentAnimator.start();
        }
    }


    private void animateRecoub() {
        if (currentAnimator == null) {
            currentAnimator = new LikeRecoubAnimator(recoubHuge);
            currentAnimator.start();
        }
    }


    /**
     * Shared by animateLike and animateRecoub as a lock; set when an animation starts and cleared
     * 800 ms later in run().
     */
    private LikeRecoubAnimator currentAnimator;

    /**
     * Recomputes follow the same way setCoub does, but does not change the follow button's
     * visibility and does not check the author for null.
     */
    public void onCoubDataChanged() {
        follow = coubVO.getOriginalAuthor().followersByUsersChannels != null && coubVO.getOriginalAuthor().followersByUsersChannels.length > 0 ;
    }

    /**
     * Plays the scale and fade on one view, then posts itself to hide the view and release
     * currentAnimator once the whole timeline is over.
     */
    private class LikeRecoubAnimator implements Runnable {
        private final View view;

        public LikeRecoubAnimator(View view) {
            this.view = view;
        }

        public void start() {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);

            // Shrinks from double size to normal over 350 ms; the fade below starts 600 ms in and
            // ends at 800, which is when run() is posted.
            ValueAnimator scale = ValueAnimator.ofFloat(2f, 1f);
            scale.setDuration(LIKE_SCALE_DURATION);
            scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final Float value = (Float) animation.getAnimatedValue();
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });

            scale.start();

            ValueAnimator alpha = ValueAnimator.ofFloat(1f, 0f);
            alpha.setDuration(LIKE_FADE_DURATION);
            alpha.setStartDelay(LIKE_SCALE_DURATION + LIKE_DELAY_DURATION);

            alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    final Float value = (Float) animation.getAnimatedValue();
                    view.setAlpha(value);
                }
            });
            alpha.start();


            // Resolves to OverlayView.postDelayed, so the cleanup runs on the overlay's UI thread.
            postDelayed(this, LIKE_SCALE_DURATION + LIKE_DELAY_DURATION + LIKE_FADE_DURATION);
        }

        @Override
        public void run() {
            view.setVisibility(GONE);
            currentAnimator = null;
        }
    }


    /**
     * Lists the user's channels and toggles a recoub per channel when a row is tapped; the
     * subscriptions map allows one request in flight per channel id.
     */
    private class RecoubToMenuDialog extends Dialog implements AdapterView.OnItemClickListener {

        private Observable<SessionVO> sessionObs;
        private ListView lv;

        /**
         * Suppressed because the map uses boxed Integer keys, for which lint suggests SparseArray.
         */
        @SuppressLint("UseSparseArrays")
        private final Map<Integer, Subscription> subscriptions = new HashMap<>();
        private MyAdapter adapter;

        public RecoubToMenuDialog(Context context) {
            super(context);
        }

        public RecoubToMenuDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        protected RecoubToMenuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        /**
         * Makes the window untitled, transparent, content-wide and centered. If no session is
         * cached it is fetched first, and the list is built when it arrives.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            setContentView(R.layout.recoub_to_channel_dialog);

            lv = (ListView) findViewById(R.id.listView);
            lv.setOnItemClickListener(this);

            setCanceledOnTouchOutside(true);
            setOnCancelListener(null);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            getWindow().setAttributes(params);

            if (getSession() == null) {
                sessionObs = App.getService().getSession();
                sessionObs.subscribe(new CoubServiceSubscriber<SessionVO>() {
                    @Override
                    public void onNext(SessionVO session) {
                        buildList();
                    }
                });
            } else {
                buildList();
            }
        }

        /**
         * Copies the session's channels so sorting does not reorder the session's own list.
         */
        private void buildList() {
            adapter = new MyAdapter(getContext(), 0);
            lv.setAdapter(adapter);

            ArrayList<ChannelVO> sorted = new ArrayList<>(getSession().getChannels());
            sortByRecoubOccasion(sorted);
            adapter.addAll(sorted);
        }

        /**
         * Channels that already recoubed this coub come first; Collections.sort is stable, so
         * order is otherwise kept. For example, A (no), B (yes), C (no) becomes B, A, C.
         */
        private void sortByRecoubOccasion(ArrayList<ChannelVO> sorted) {
            Collections.sort(sorted, new Comparator<ChannelVO>() {
                @Override
                public int compare(ChannelVO lhs, ChannelVO rhs) {
                    boolean lRecoubed = coubVO.isRecoubedByChannel(lhs.id);
                    boolean rRecoubed = coubVO.isRecoubedByChannel(rhs.id);
                    return lRecoubed == rRecoubed ? 0 : lRecoubed ? -1 : 1;
                }
            });
        }


        /**
         * A second tap on a channel whose request is still open is ignored. Otherwise the recoub
         * flag is flipped before the response, the row checkmarks are redrawn, and revertRecoub
         * undoes the flip if the service fails.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final int channelId = adapter.getItem(i).id;
            if (!subscriptions.containsKey(channelId)) {
                final boolean alreadyRecoubed = coubVO.isRecoubedByChannel(channelId);
                final Subscription subscription = App.getService().recoubCoub(coubVO.id, coubVO.getOriginalCoub().id, channelId, !alreadyRecoubed).subscribe(new CoubServiceSubscriber<CoubVO>() {
                    @Override
                    public void onCompleted() {
                        subscriptions.remove(channelId);
                    }

                    @Override
                    protected void onServiceException(CoubException.Service exception) {
                        subscriptions.remove(channelId);
                        revertRecoub(channelId);
                    }

                    @Override
                    public void onNext(CoubVO coubVO) {

                    }
                });
                subscriptions.put(channelId, subscription);

                // Equivalent to !alreadyRecoubed.
                coubVO.setRecoubedByChannel(channelId, alreadyRecoubed ? false : true);
                adapter.notifyDataSetChanged();

                updateControls(false);
            }
        }

        /**
         * Flips the channel's flag back from whatever it is now; that is correct because the map
         * entry blocked any other toggle on that channel while the request ran.
         */
        private void revertRecoub(int channelId) {
            boolean r = coubVO.isRecoubedByChannel(channelId);
            coubVO.setRecoubedByChannel(channelId, !r);
            adapter.notifyDataSetChanged();
            updateControls(false);
        }

        /**
         * Draws one row per channel with avatar, title and a checkmark when that channel has
         * recoubed. The author's own channel is disabled and drawn at 30% opacity; the avatar,
         * label and checked fields are reassigned for every row.
         */
        private class MyAdapter extends ArrayAdapter<ChannelVO> {
            private RoundedImageView avatar;
            private TextView label;
            private View checked;

            public MyAdapter(Context context, int resource) {
                super(context, resource);
            }

            @Override
            public boolean isEnabled(int position) {
                ChannelVO item = getItem(position);
                return coubVO.getOriginalAuthor().id != item.id;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return true;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewGroup row = (ViewGroup) convertView;
                if (row == null) {
                    row = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.recoub_to_list_item_vile, parent, false);
                }

                ChannelVO item = getItem(position);
                avatar = (RoundedImageView) row.findViewById(R.id.imageView);
                label = (TextView) row.findViewById(R.id.label);
                checked = row.findViewById(R.id.checked);

                avatar.setImageUrl(item.avatarVersions.getUrl(AvatarVersions.VersionsEnum.ios_large));
                label.setText(item.title);
                checked.setVisibility(coubVO.isRecoubedByChannel(item.id) ? VISIBLE : GONE);
                boolean enable = coubVO.getOriginalAuthor().id != item.id;
                row.setEnabled(enable);
                row.setAlpha(enable ? 1f : 0.3f);
                return row;
            }
        }


    }

}
