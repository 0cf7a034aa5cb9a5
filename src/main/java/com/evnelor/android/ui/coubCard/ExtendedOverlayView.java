/*
 * Shows a coub in a scrolling detail layout. The header (player container, social controls, liker
 * and recouber avatar rows, tags and media source titles) is inflated on its own and given to
 * SuggestCoubAdapter, which lists it above a two-column staggered grid. Scrolling that grid moves
 * the parent card's player so it stays aligned with the header. Touches inside the player
 * container are offered to the parent card. setCoub fills every part for a new coub and bumps a
 * request counter so that liker and recouber pages arriving for an earlier coub are ignored.
 */
package com.evnelor.android.ui.coubCard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubMediaSourcesVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.TagVO;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.service.PagedDataProvider;
import com.evnelor.android.ui.adapters.SuggestCoubAdapter;
import com.evnelor.android.ui.common.SocialControlsView;
import com.evnelor.android.ui.common.SpaceItemDecoration;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.list.LikerListActivity;
import com.evnelor.android.ui.list.RecouberListActivity;
import com.evnelor.android.ui.widget.LoadingLineView;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.ui.widget.TagsView;

import java.util.List;

public class ExtendedOverlayView extends OverlayView {

    /**
     * Inflated without a parent and passed to SuggestCoubAdapter, so the header widgets are
     * reached through this view rather than through the overlay's own hierarchy.
     */
    private View headerGroup;
    private ViewGroup recoubersLayout;
    private ViewGroup likesLayout;
    private LinearLayout likes;
    private LinearLayout recoubs;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener onScrollListener;
    private StaggeredGridLayoutManager layoutManager;
    private View initResView;
    private TagsView tags;
    private CoubMediaSourcesVO mediaSourcesVO;
    /**
     * Incremented on every setCoub; each network callback keeps the value it started with and
     * drops its result once the two differ.
     */
    private int channelsRequestId;

    public ExtendedOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExtendedOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedOverlayView(Context context) {
        super(context);
    }

    public ExtendedOverlayView(Context context, CoubCardView parent) {
        super(context, parent);
    }

    @Override
    protected void initLayouts(LayoutInflater inflater) {
        // A null root means the header gets no layout params here; the RecyclerView places it as
        // an adapter item.
        headerGroup = inflater.inflate(R.layout.header_coub_recycler, null);
        header = (OverlayHeader) headerGroup.findViewById(R.id.header);
        playerContainer = (ViewGroup) headerGroup.findViewById(R.id.container);

        loadingLine = (LoadingLineView) headerGroup.findViewById(R.id.loadingProgressLine);
        viewsTV = (TextView) headerGroup.findViewById(R.id.viewsTextView);
        socialControls = (SocialControlsView) headerGroup.findViewById(R.id.socialControlsView);
        likeHuge = headerGroup.findViewById(R.id.likeHuge);
        recoubHuge = headerGroup.findViewById(R.id.recoubHuge);
        likesLayout = (ViewGroup) headerGroup.findViewById(R.id.likes);
        recoubersLayout = (ViewGroup) headerGroup.findViewById(R.id.recoubers);
        tags = (TagsView) headerGroup.findViewById(R.id.tags);
        recoubs = (LinearLayout) headerGroup.findViewById(R.id.recoub_layout);
        likes = (LinearLayout) headerGroup.findViewById(R.id.likes_layout);
        initResView = headerGroup.findViewById(R.id.initResView);
        // The header's own pause button and views text are hidden, and the fields are then pointed
        // at the player view's widgets; the viewsTV lookup above is overwritten, so later
        // visibility calls act on the player's copies.
        headerGroup.findViewById(R.id.pauseButton).setVisibility(GONE);
        headerGroup.findViewById(R.id.viewsTextView).setVisibility(GONE);
        viewsTV = parent.get().playerView.viewsTextView;
        pauseButton = parent.get().playerView.pauseButton;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are used because isPointInsideView compares against on-screen positions.
        // Touches on the pause button, and touches the parent card consumes, return false without
        // normal dispatch.
        if (isPointInsideView(ev.getRawX(), ev.getRawY(), playerContainer)) {

            if (!isPointInsideView(ev.getRawX(), ev.getRawY(), pauseButton)) {
                if (!parent.get().handlePlayerTouch(ev)) {
                    return super.dispatchTouchEvent(ev);
                }
            }
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }

    /**
     * Both bounds are strict, so points on an edge count as outside: with viewX 100 and width 50,
     * x 100 and x 150 are outside, while 100.5 to 149.9 are inside.
     */
    public static boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        return ((x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight())));
    }

    @Override
    public void injectPlayer() {
        // After the base injection, the player's views text and pause button are made visible and
        // the player view draws its decoration.
        super.injectPlayer();
        viewsTV.setVisibility(VISIBLE);
        pauseButton.setVisibility(VISIBLE);
        parent.get().playerView.showDecoration();
    }

    @Override
    protected void init(LayoutInflater inflater) {
        // The extended layout is added before super.init runs, and recoubs and likes are used
        // right after it, so they must be assigned by the time super.init returns.
        addView(inflater.inflate(R.layout.coub_view_overlay_extended, this, false));
        super.init(inflater);

        recoubs.setOnClickListener(this);
        likes.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.coubRecycler);
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.chip_side_padding)));
    }

    @Override
    public boolean setCoub(@NonNull CoubVO coubVO) {
        if (!super.setCoub(coubVO)) {
            return false;
        }



        // A new adapter and layout manager are created for each coub; the scroll listener below
        // relies on adapter position 0 being the header.
        recyclerView.setAdapter(new SuggestCoubAdapter(headerGroup, coubVO));
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The array has one slot per span, and there are two spans. Only the first span's
                // first visible position is checked.
                final int ints[] = new int[2];
                layoutManager.findFirstVisibleItemPositions(ints);
                final int firstView = ints[0];
                if (firstView == 0) {
                    // While the header is visible, its top goes to zero or below as it scrolls up;
                    // a header scrolled 120 px up gives an offset of -120 for the player. Once
                    // position 0 leaves the first span, the player is no longer moved.
                    int offset = recyclerView.findViewHolderForAdapterPosition(0).itemView.getTop();
                    parent.get().movePlayerVertically(offset);
                }

            }
        };
        // Clearing first keeps listeners from earlier setCoub calls from piling up; it also
        // removes any other scroll listener on this RecyclerView.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(onScrollListener);

        // The counter is bumped before the isDone check, so even an unfinished coub invalidates
        // callbacks still pending for the previous one.
        final int requestId = ++channelsRequestId;

        // An unfinished coub stops here, so the rows, tags and source texts are not refreshed.
        if (!coubVO.isDone) {
            hideControls(true);
            return true;
        } else {
            showControls(true);
        }

        // Avatars from the previous coub are removed, and both rows start hidden. Each row is
        // shown again only when its count is positive.
        likesLayout.removeAllViews();
        recoubersLayout.removeAllViews();

        recoubs.setVisibility(GONE);
        likes.setVisibility(GONE);

        if (coubVO.getLikesCount() > 0) {
            likes.setVisibility(VISIBLE);
            // Likers are looked up by this coub's id, while recoubers below use the original
            // coub's id.
            PagedDataProvider.createLikersProvider(coubVO.id).createPageObservable(0, 8).subscribe(
                    new CoubServiceSubscriber<PagedData<ChannelVO>>() {

                        @Override
                        public void onError(Throwable e) {
                            // A stale error leaves the row alone, because it may already belong to
                            // another coub.
                            if (requestId != channelsRequestId) return;
                            likes.setVisibility(GONE);
                        }


                        @Override
                        public void onNext(PagedData<ChannelVO> page) {
                            // Only the first emitted page is used, so the subscription ends as
                            // soon as it arrives.
                            unsubscribe();
                            if (requestId != channelsRequestId) return;
                            if (page.getData().size() > 0) {
                                addChannels(page, likesLayout);
                            }
                        }
                    });
        } else {
            likes.setVisibility(GONE);
        }

        if (coubVO.getRecoubsCount() > 0) {
            recoubs.setVisibility(VISIBLE);
            PagedDataProvider.createRecoubersProvider(coubVO.getOriginalCoub().id).createPageObservable(0, 8).subscribe(
                    new CoubServiceSubscriber<PagedData<ChannelVO>>() {

                        @Override
                        public void onError(Throwable e) {
                            if (requestId != channelsRequestId) return;
                            recoubs.setVisibility(GONE);
                        }


                        @Override
                        public void onNext(PagedData<ChannelVO> page) {
                            unsubscribe();
                            if (requestId != channelsRequestId) return;
                            if (page.getData().size() > 0) {
                                addChannels(page, recoubersLayout);
                            }
                        }
                    });
        } else {
            recoubs.setVisibility(GONE);
        }

        // When the tag list is empty, the tags view and its listener are not touched here.
        if (coubVO.tags.size() > 0) {
            tags.set(coubVO.tags);
            tags.setVisibility(VISIBLE);
            tags.setOnTagTapListener(new TagsView.OnTagTapListener() {
                @Override
                public void onTagSelected(TagVO tag) {
                    Intent i = App.getNav().intentToTagPage(getContext(), tag.title);
                    getContext().startActivity(i);
                }
            });
        }

        // Assigned before setInitResources, which does nothing while this field is null.
        mediaSourcesVO = new CoubMediaSourcesVO(coubVO);
        setInitResources(getContext().getResources().getString(R.string.soundtrack), mediaSourcesVO.getAudioTitle(),
                mediaSourcesVO.getAudioUrl(), (TextView) headerGroup.findViewById(R.id.audioSourceTitle));
        setInitResources(getContext().getResources().getString(R.string.video_source), mediaSourcesVO.getVideoTitle(),
                mediaSourcesVO.getVideoUrl(), (TextView) headerGroup.findViewById(R.id.videoSourceTitle));
        header.creationTimeTV.setVisibility(VISIBLE);
        viewsTV.setVisibility(VISIBLE);
        setVideoSourceIfPossible(mediaSourcesVO);
        setFollowIcon();
        return true;
    }

    public int getHeaderHeight() {
        // Returns 0 until the header has been measured.
        return header.getMeasuredHeight();
    }

    private void setVideoSourceIfPossible(final CoubMediaSourcesVO mediaSourcesVO) {
        // With no video URL, only the created label and a space are shown. Otherwise the service
        // name is coloured and the whole text opens the URL.
        header.coubVideoSourceTV.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mediaSourcesVO.getVideoUrl())) {
            String from = getContext().getResources().getString(R.string.created_coub);
            header.coubVideoSourceTV.setText(from + " ");
        } else {
            String from = getContext().getResources().getString(R.string.created_coub_from);
            String source = mediaSourcesVO.getSourceServiceType().getStringService();
            String fromSource = from + " " + source + ", ";
            Spannable spanText = new SpannableString(fromSource);
            // The span covers exactly the service name: if from has 12 characters and source has
            // 7, it runs from 13 to 20, skipping the space and leaving the trailing ", "
            // uncoloured.
            spanText.setSpan(new ForegroundColorSpan(Color.BLUE), from.length() + 1, from.length() + 1 + source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            header.coubVideoSourceTV.setText(spanText);
            header.coubVideoSourceTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.startExternalLink(getContext(), mediaSourcesVO.getVideoUrl());
                }
            });
        }
    }

    /**
     * The parameter parent is the avatar row and shadows the card reference field. The count is
     * the smaller of the avatars that fit and the entries on the page: a 1000 px row with 120 px
     * avatars fits 8, and a page of 5 gives 5. An unmeasured row has width 0 and gets no avatars.
     */
    private void addChannels(PagedData<ChannelVO> page, ViewGroup parent) {
        int containerWidth = parent.getMeasuredWidth();
        int avatarSize = (int) getResources().getDimension(R.dimen.likers_list_avatar_size_with_margin);
        int itemsCount = containerWidth / avatarSize;
        if (page.getData().size() < itemsCount) {
            itemsCount = page.getData().size();
        }

        List<ChannelVO> data = page.getData();
        for (int i = 0; i < itemsCount; i++) {
            ChannelVO channel = data.get(i);
            RoundedImageView iv = (RoundedImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_likers, parent, false);
            parent.addView(iv);
            iv.setImageUrl(channel.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic_new));
        }
    }

    /**
     * The text shows only for a non-empty title other than "Unknown". initResView is only ever
     * made visible here, so it stays shown if either title qualified. A click listener is set only
     * when a URL exists, and onClick routes it by view id.
     */
    private void setInitResources(String preTitle, String title, String url, TextView textView) {
        if(mediaSourcesVO!=null){
        if (!TextUtils.isEmpty(title) && !title.equals("Unknown")) {
            textView.setVisibility(VISIBLE);
            initResView.setVisibility(VISIBLE);
            textView.setText(preTitle + " " + title);
            if (!TextUtils.isEmpty(url))
                textView.setOnClickListener(this);
            else textView.setOnClickListener(null);
        } else textView.setVisibility(GONE);
        }
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void showControls(boolean instant) {
        // The instant flag is not used; both controls switch at once.
        pauseButton.setVisibility(VISIBLE);
        socialControls.setVisibility(VISIBLE);
    }


    @Override
    public void hideControls(boolean instant) {
        pauseButton.setVisibility(GONE);
        socialControls.setVisibility(GONE);
        // The liker and recouber rows are also hidden while no coub is set or the coub is not
        // done, so partial data never shows them.
        if (coubVO == null || !coubVO.isDone) {
            recoubs.setVisibility(GONE);
            likes.setVisibility(GONE);
        }
    }

    @Override
    public void setSharingVisible(boolean b) {
        // Sharing visibility only affects the share button inside the social controls.
        socialControls.shareBtnVisible(b);
    }

    @Override
    public OverlayType getOverlayType() {
        return OverlayType.EXTENDED;
    }

    @Override
    public void onShareClicked() {
        App.getSharingManager().share(getContext(), coubVO);
    }

    @Override
    public void onCoubDataChanged() {
        // The base update runs first, and then the follow icon is refreshed from the follow state.
        super.onCoubDataChanged();
        setFollowIcon();
    }

    protected void setFollowIcon() {
        // The follow button may be absent from the header, so it is checked before its icon is
        // set.
        if (header.coubChannelFollowBtn != null) {
            header.coubChannelFollowBtn.setImageResource(follow ? R.mipmap.ic_follow_active : R.mipmap.ic_follow);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for shared controls, and then this view's own ids are
        // matched. Both list screens are opened for the original coub's id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.likes_layout:
                LikerListActivity.start(getContext(), coubVO.getOriginalCoub().id);
                break;
            case R.id.recoub_layout:
                RecouberListActivity.start(getContext(), coubVO.getOriginalCoub().id);
                break;
            case R.id.audioSourceTitle:
                App.startExternalLink(getContext(), mediaSourcesVO.getAudioUrl());
                break;
            case R.id.videoSourceTitle:
                App.startExternalLink(getContext(), mediaSourcesVO.getVideoUrl());
                break;
            default:
                break;
        }
    }
}
