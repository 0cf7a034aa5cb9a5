/*
 * Shows one story as a vertical list of coubs under an app bar, with like, repost and share
 * buttons, as the view half of a presenter pair. createPresenter builds a StoriesPresenter2 from
 * an interactor, the screen width, the app bar elevation and the current channel id. onCreate sets
 * the layout manager, calls bindViews and then emits createEvent. The presenter then drives the
 * screen through the setter methods and reads clicks, scrolls and repost picks from the observe
 * methods. currentHolder tracks the single item that is active: setViewMode switches it, onPause
 * releases it and onResume recycles it.
 */
package com.evnelor.android.stories;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.core.model.ChannelBaseVO;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.SessionManager;
import com.evnelor.core.widget.CheckableTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.CollectionUtils;
import unnamed.CountFormatter;
import unnamed.CoubStoryItemsBuilder;
import unnamed.Function;
import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.LambdaBase;
import unnamed.LikeState;
import unnamed.MessageDialog;
import unnamed.Navigator;
import unnamed.Observable;
import unnamed.PublishSubject;
import com.evnelor.android.R;
import unnamed.RecyclerViewScrollEvent;
import unnamed.RepostDialog;
import unnamed.RepostState;
import unnamed.RxRecyclerView;
import unnamed.RxView;
import unnamed.ScrollEvent;
import unnamed.Story;
import unnamed.StoriesInteractor;
import unnamed.StoriesPresenter2;
import unnamed.StoriesRepository;
import unnamed.StoryAdapter;
import unnamed.StoryItem;
import unnamed.StoryListView;
import unnamed.StoryUrl;
import unnamed.StoryViewHolder;
import unnamed.StoryViewState;
import unnamed.Unit;
import unnamed.Utils;
import unnamed.ViewUtils;

public final class StoryActivity extends MvpActivity implements StoryListView  {
    /**
     * Lazily created by _$_findCachedViewById; maps a view id to the view found for it, so each id
     * is looked up once per activity.
     */
    private HashMap _$_findViewCache;
    /**
     * Emits once from onCreate; observeShareUri maps each emission to the launching intent's data.
     */
    private final PublishSubject<Unit> createEvent;
    /**
     * Shared by the RecyclerView and every ScrollEvent built in observeCoub, so the presenter
     * reads positions from the same manager that lays out the list.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Replaced with a new adapter each time bindStory runs with a non-null story.
     */
    private StoryAdapter adapter;
    /**
     * The holder last activated by setViewMode, or null when none is. Only this holder gets
     * release and recycle calls, so two items are never both active.
     */
    private StoryViewHolder currentHolder;
    /**
     * Receives the channels chosen in the repost dialog through RepostChannelsCallback; the
     * presenter reads them through observeChannels.
     */
    private final PublishSubject<List<ChannelVO>> repostChannelsSubject;

    public StoryActivity() {
        PublishSubject<Unit> publishSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull((Object) publishSubject, "PublishSubject.create<Unit>()");
        this.createEvent = publishSubject;
        PublishSubject<List<ChannelVO>> publishSubject2 = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull((Object) publishSubject2, "PublishSubject.create<List<ChannelVO>>()");
        this.repostChannelsSubject = publishSubject2;
    }

    /**
     * Static accessors let the anonymous mappers and inner callback classes reach private state of
     * the enclosing activity.
     */
    public static final LinearLayoutManager getLayoutManager(StoryActivity $this) {
        return $this.layoutManager;
    }

    public static final PublishSubject getRepostChannelsSubject(StoryActivity $this) {
        return $this.repostChannelsSubject;
    }

    public static final StoriesPresenter2 getPresenter(StoryActivity $this) {
        return ((StoriesPresenter2) $this.presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout manager must be attached before bindViews, because scroll events mapped in
        // observeCoub carry it. createEvent fires only after bindViews, so subscriptions made
        // there are already in place when the first and only emission arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        this.layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "recyclerView");
        recyclerView.setLayoutManager(this.layoutManager);
        StoriesPresenter2 $this$apply = (StoriesPresenter2) this.presenter;
        $this$apply.bindViews();
        this.createEvent.onNext(Unit.INSTANCE);
        Analytics.logEvent("story_screen_shown");
    }

    @Override
    public void onResume() {
        // Pairs with onPause: the active holder released when the screen left the foreground is
        // recycled again on return. A null holder means nothing was active.
        super.onResume();
        StoryViewHolder currentViewHolder = this.currentHolder;
        if (currentViewHolder != null) {
            currentViewHolder.recycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StoryViewHolder currentViewHolder = this.currentHolder;
        if (currentViewHolder != null) {
            currentViewHolder.release();
        }
    }

    @Override
    public StoriesPresenter2 createPresenter() {
        // The channel id defaults to Integer.MIN_VALUE when there is no session or the session has
        // no current channel. For example, a session with current channel id 42 passes 42, and a
        // signed-out user passes Integer.MIN_VALUE.
        StoriesInteractor interactor = new StoriesInteractor(new StoriesRepository((Context) this));
        int screenWidth = Utils.getScreenWidth(this);
        float dimension = getResources().getDimension(R.dimen.design_appbar_elevation);
        SessionVO session = SessionManager.getLastSession();
        int channelId = Integer.MIN_VALUE;
        if (session != null) {
            ChannelVO currentChannel = session.getCurrentChannel();
            if (currentChannel != null) {
                ChannelVO channelVO = currentChannel;
                channelId = channelVO.id;
            }
        }
        StoriesPresenter2 storiesPresenter2 = new StoriesPresenter2(interactor, channelId, screenWidth, dimension);
        return storiesPresenter2;
    }

    @Override
    public Observable<Uri> observeShareUri() {
        // Emits the intent's data URI once for each createEvent; the value is null when the
        // launching intent carries no data.
        Observable<Uri> clq1 = this.createEvent.map( (Function<Object, Uri>) new Function() {
            @Override
            public Object apply(Object value){
                return a((Unit) value);
            }
            public final Uri a(Unit it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Intent intent = StoryActivity.this.getIntent();
                Intrinsics.checkExpressionValueIsNotNull((Object) intent, "intent");
                return intent.getData();
            }
        } );
        Intrinsics.checkExpressionValueIsNotNull((Object) clq1, "onCreateEvent.map { intent.data }");
        return clq1;
    }

    @Override
    public Observable<ScrollEvent> observeCoub() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "recyclerView");
        // The raw scroll event is discarded. Each emission is a new ScrollEvent holding the list
        // and the shared layout manager, so the presenter reads position state at the moment of
        // scrolling.
        Observable<ScrollEvent> clq12 = RxRecyclerView.scrollEvents( recyclerView ).map(new Function() {
            @Override
            public Object apply(Object o){
                return a((RecyclerViewScrollEvent) o);
            }

            public final ScrollEvent a(RecyclerViewScrollEvent it) {
                Intrinsics.checkParameterIsNotNull( it, "it");
                return new ScrollEvent((RecyclerView) StoryActivity.this._$_findCachedViewById(R.id.recyclerView), StoryActivity.getLayoutManager(StoryActivity.this));
            }
        } );

        Intrinsics.checkExpressionValueIsNotNull((Object) clq12, "recyclerView.scrollEvent…lerView, layoutManager) }");
        return clq12;
    }

    @Override
    public Observable<Unit> observeFollowClicks() {
        // Emits on taps of the like button.
        CheckableTextView likeButton = (CheckableTextView) _$_findCachedViewById(R.id.likeButton);
        Intrinsics.checkExpressionValueIsNotNull((Object) likeButton, "likeButton");
        return RxView.clicks(likeButton);
    }

    @Override
    public Observable<Unit> observeLikes() {
        // Emits on taps of the repost button, even though the method is named for likes.
        CheckableTextView repostButton = (CheckableTextView) _$_findCachedViewById(R.id.repostButton);
        Intrinsics.checkExpressionValueIsNotNull( (Object) repostButton, "repostButton" );
        return RxView.clicks(repostButton);
    }

    @Override
    public Observable<Unit> observeComments() {
        // Emits on taps of the share button.
        TextView shareButton = (TextView) _$_findCachedViewById(R.id.shareButton);
        Intrinsics.checkExpressionValueIsNotNull((Object) shareButton, "shareButton");
        return RxView.clicks(shareButton);
    }

    @Override
    public Observable<Unit> observeShares() {
        // Emits on taps anywhere on the toolbar.
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull( (Object) toolbar, "toolbar" );
        return RxView.clicks(toolbar);
    }

    @Override
    public Observable<List<ChannelVO>> observeChannels() {
        return this.repostChannelsSubject;
    }

    @Override
    public void setPosition(int value) {
        // Builds a StoryUrl from the given int and shows it in a MessageDialog.
        new MessageDialog((Context) this, new StoryUrl(value)).show();
    }

    @Override
    public void setSelectedId(Integer value) {
        // A null id does nothing. Otherwise the coub with that id is opened through the navigator,
        // tagged with the "story" source.
        if (value != null) {
            int coubId = value.intValue();
            Navigator.factoryInstance.getInstance().openCoub((Context) this, coubId, "story");
        }
    }

    @Override
    public void refresh() {
        // Shows a short toast (duration 0 is Toast.LENGTH_SHORT) and logs a "loading_story" error,
        // whatever the method name suggests.
        Toast.makeText( (Context) this, (CharSequence) getString(R.string.oops_smtng_went_wrong), 0 ).show();
        Analytics.logError("loading_story");
    }

    @Override
    public void setListener(Story story) {
        Intrinsics.checkParameterIsNotNull(story, "story");
        // The repost dialog opens only when a session exists and both its channel list and the
        // CollectionUtils.toList result are non-null; otherwise the call does nothing. The
        // channels already reposted to are handed to the dialog as a mutable list for
        // preselection.
        SessionVO session = SessionManager.getLastSession();
        if (session != null) {
            List $this$nullIfEmpty$iv$iv = session.getChannels();
            if ($this$nullIfEmpty$iv$iv != null) {
                List list = $this$nullIfEmpty$iv$iv;
                List channelsExceptMyPrivatePublic = CollectionUtils.toList((Iterable) list);
                if (channelsExceptMyPrivatePublic != null) {
                    List it = channelsExceptMyPrivatePublic;
                    String title = getString(R.string.repost_to_label);
                    Function1 callback = new RepostChannelsCallback();
                    new RepostDialog(this, title, it, CollectionUtils.toMutableList((Collection) story.getRepostedBy()), "story_repost", callback).show();
                }
            }
        }
    }

    @Override
    public void setViewMode(int value) {
        // The int is an adapter position. The holder there counts only if it is currently laid out
        // and is a StoryViewHolder; otherwise nextHolder is null and the active item is simply
        // released.
        RecyclerView.ViewHolder holderForAdapterPosition = ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(value);
        StoryViewHolder nextHolder = holderForAdapterPosition instanceof StoryViewHolder ? (StoryViewHolder) holderForAdapterPosition : null;
        // Switching happens only when the holder changes. For example, if position 3 holds the
        // active holder and 3 arrives again, nothing restarts. Moving from 3 to 4 releases 3's
        // holder, then recycles 4's, then stores 4's holder.
        if (!Intrinsics.areEqual((Object) nextHolder, (Object) this.currentHolder)) {
            StoryViewHolder currentViewHolder = this.currentHolder;
            if (currentViewHolder != null) {
                currentViewHolder.release();
            }
            if (nextHolder != null) {
                nextHolder.recycle();
            }
            this.currentHolder = nextHolder;
        }
    }

    @Override
    public int getCount() {
        // Returns the list's vertical scroll offset in pixels, not an item count.
        return ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).computeVerticalScrollOffset();
    }

    @Override
    public int getPosition() {
        AppBarLayout appBar = (AppBarLayout) _$_findCachedViewById(R.id.appBar);
        Intrinsics.checkExpressionValueIsNotNull( (Object) appBar, "appBar" );
        // Returns the measured app bar height in pixels; it is 0 until the app bar has been
        // measured.
        return appBar.getMeasuredHeight();
    }

    @Override
    public void setScrollFraction(float value) {
        // The float is applied directly as the app bar elevation.
        ViewUtils.setElevation((AppBarLayout) _$_findCachedViewById(R.id.appBar), value);
    }

    @Override
    public void setStatusText(String providerId, int totalCount) {
        Intrinsics.checkParameterIsNotNull(providerId, "providerId");
        // Request code 0 routes the result back into onActivityResult. The empty string is passed
        // as the third intent argument.
        startActivityForResult(Navigator.factoryInstance.getInstance().createShareIntent((Context) this, providerId, "", totalCount), 0);
    }

    @Override
    public void setCounter(String providerId, int totalCount) {
        Intrinsics.checkParameterIsNotNull(providerId, "providerId");
        // Uses the same request code 0 as setStatusText, so both launched screens are handled
        // alike when they return.
        startActivityForResult(Navigator.factoryInstance.getInstance().createSearchResultIntent((Context) this, providerId, "", totalCount), 0);
    }

    @Override
    public void scrollToPosition(int value) {
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).scrollToPosition(value);
    }

    @Override
    public void setSortOrder(LikeState likeState) {
        Intrinsics.checkParameterIsNotNull(likeState, "likeState");
        // Sets the like button's text and checked state from the given state; the label comes from
        // getLikeLabel.
        int likesCount = likeState.getCount();
        boolean likedByMe = likeState.getLikedByMe();
        String label = getLikeLabel( likesCount);
        TextView tvFav = (CheckableTextView) _$_findCachedViewById(R.id.likeButton);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvFav, "likeButton");
        tvFav.setText(label);
        CheckableTextView likeButton = (CheckableTextView) _$_findCachedViewById(R.id.likeButton);
        Intrinsics.checkExpressionValueIsNotNull((Object) likeButton, "likeButton");
        likeButton.setChecked(likedByMe);
    }

    @Override
    public void setFilter(RepostState repostState) {
        Intrinsics.checkParameterIsNotNull(repostState, "repostState");
        // Mirrors setSortOrder for the repost button: the label comes from getRepostLabel and the
        // checked state from repostedByMe.
        int repostsCount = repostState.getCount();
        boolean repostedByMe = repostState.getRepostedByMe();
        String label = getRepostLabel( repostsCount);
        TextView tvReposted = (CheckableTextView) _$_findCachedViewById(R.id.repostButton);
        Intrinsics.checkExpressionValueIsNotNull( (Object) tvReposted, "repostButton" );
        tvReposted.setText(label);
        CheckableTextView repostButton = (CheckableTextView) _$_findCachedViewById(R.id.repostButton);
        Intrinsics.checkExpressionValueIsNotNull( (Object) repostButton, "repostButton" );
        repostButton.setChecked( repostedByMe );
    }

    @Override
    public void setHeaderState(StoryViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Loading takes precedence over an error, and an error over a story. A state that is
        // loading and also has an error shows the spinner only.
        if (viewState.isLoading()){
            showLoading();
        } else if(viewState.getError() != null) {
            hideLoading(viewState.getError());
        } else {
            bindStory(viewState.getStory());
        }
    }

    private final void bindStory(Story story) {
        // A null story leaves the screen as it is, so after a loading state the spinner stays
        // visible.
        if (story != null) {
            Story $this$apply = story;
            ProgressBar loadingView = (ProgressBar) _$_findCachedViewById(R.id.loadingView);
            Intrinsics.checkExpressionValueIsNotNull((Object) loadingView, "loadingView");
            loadingView.setVisibility(8);
            RelativeLayout contentView = (RelativeLayout) _$_findCachedViewById(R.id.contentView);
            Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "contentView");
            contentView.setVisibility(0);
            Resources resources = getResources();
            Intrinsics.checkExpressionValueIsNotNull((Object) resources, "resources");
            String likesCountLabel = $this$apply.getCountsLabel(resources);
            ChannelBaseVO channel = story.getChannel();
            // A story without a channel passes null as the template's first argument. The
            // formatted text is then rendered as HTML, so markup in the template or the channel
            // title is interpreted.
            String string = getString(R.string.story_toolbar_template, new Object[]{channel != null ? channel.title : null, likesCountLabel});
            TextView headerTextView = (TextView) _$_findCachedViewById(R.id.headerTextView);
            Intrinsics.checkExpressionValueIsNotNull((Object) headerTextView, "headerTextView");
            headerTextView.setText((CharSequence) Html.fromHtml(string));
            // The items are rebuilt and a new adapter is installed on every bind, so earlier
            // holders, including currentHolder, belong to the replaced adapter.
            List<StoryItem> storyItems = CoubStoryItemsBuilder.build(story);
            CoubPlayCallback coubPlayCallback = new CoubPlayCallback();
            CoubDetailsCallback coubDetailsCallback = new CoubDetailsCallback();
            this.adapter = new StoryAdapter(storyItems, (Function1) coubPlayCallback, (Function1) coubDetailsCallback);
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
            Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "recyclerView");
            recyclerView.setAdapter(this.adapter);
            SessionVO session = SessionManager.getLastSession();
            // The like and repost buttons update only when a session with a current channel
            // exists; otherwise they keep their previous text and state.
            if (session != null) {
                ChannelVO currentChannel = session.getCurrentChannel();
                if (currentChannel != null) {
                    ChannelVO $this$apply2 = currentChannel;
                    setSortOrder(new LikeState($this$apply.getLikesCount(), $this$apply.containsLikedBy($this$apply2.id)));
                    // The repost button is checked whenever the story's reposted-by list is
                    // non-empty; the current channel id is not looked up in it.
                    setFilter(new RepostState($this$apply.getRepostsCount(), !$this$apply.getRepostedBy().isEmpty()));
                }
            }
        }
    }

    private final void hideLoading(Throwable error) {
        // Hides only the progress bar (8 is View.GONE). The content view's visibility and the
        // passed error are left untouched.
        ProgressBar loadingView = (ProgressBar) _$_findCachedViewById(R.id.loadingView);
        Intrinsics.checkExpressionValueIsNotNull( (Object) loadingView, "loadingView" );
        loadingView.setVisibility( 8 );
    }

    private final void showLoading() {
        ProgressBar loadingView = (ProgressBar) _$_findCachedViewById(R.id.loadingView);
        Intrinsics.checkExpressionValueIsNotNull((Object) loadingView, "loadingView");
        // 0 is View.VISIBLE and 8 is View.GONE, so the spinner is shown and the content hidden.
        loadingView.setVisibility(0);
        RelativeLayout contentView = (RelativeLayout) _$_findCachedViewById(R.id.contentView);
        Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "contentView");
        contentView.setVisibility(8);
    }

    private final String getLikeLabel(int likesCount) {
        // Zero shows the plain "like" text instead of a number; any other count, including a
        // negative one, goes through CountFormatter.formatWithSeparators.
        if (likesCount == 0) {
            String string = getString(R.string.like); Intrinsics.checkExpressionValueIsNotNull( (Object) string, "getString(R.string.like)" );
            return string;
        }
        String formatWithSeparators = CountFormatter.formatWithSeparators(likesCount);
        return formatWithSeparators;
    }

    private final String getRepostLabel(int repostsCount) {
        // Same rule as getLikeLabel: zero shows the "repost" text, any other count is formatted
        // with separators.
        if (repostsCount == 0) {
            String string = getString(R.string.repost); Intrinsics.checkExpressionValueIsNotNull( (Object) string, "getString(R.string.repost)" );
            return string;
        }
        String formatWithSeparators = CountFormatter.formatWithSeparators(repostsCount);
        return formatWithSeparators;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with resultCode -1 (Activity.RESULT_OK) is handled. A missing data
        // intent or a missing "currentCoub" extra passes null to scrollToPermalink.
        if (requestCode == 0 && resultCode == -1) {
            String currentCoub = data != null ? data.getStringExtra("currentCoub") : null;
            StoriesPresenter2 storiesPresenter2 = (StoriesPresenter2) this.presenter;
            storiesPresenter2.scrollToPermalink(currentCoub);
        }
    }

    // Looks up views by id once and caches them.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A view that findViewById cannot find is stored as null. Because get then returns null
        // again, that id is searched for on every later call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Bridges the adapter's details callback to the presenter: each invocation forwards the coub
     * to openCoubDetails and returns Unit.
     */
    final class CoubDetailsCallback extends LambdaBase implements Function1 {

        public final void a(CoubVO coub) {
            StoriesPresenter2 access$getPresenter$p = StoryActivity.getPresenter( StoryActivity.this );
            access$getPresenter$p.openCoubDetails( coub );
        }

        @Override
        public Object invoke(Object obj) {
            a((CoubVO) obj);
            return Unit.INSTANCE;
        }

        CoubDetailsCallback() {
            super(1);
        }
    }

    /**
     * Bridges the adapter's play callback to the presenter's playCoub; the presenter decides what
     * playing means.
     */
    final class CoubPlayCallback extends LambdaBase implements Function1 {

        public final void a(CoubVO coub) {
            StoriesPresenter2 access$getPresenter$p = StoryActivity.getPresenter( StoryActivity.this );
            access$getPresenter$p.playCoub( coub );
        }

        @Override
        public Object invoke(Object obj) {
            a((CoubVO) obj);
            return Unit.INSTANCE;
        }

        CoubPlayCallback() {
            super(1);
        }
    }

    /**
     * Called by the repost dialog with the chosen channels, which are pushed into
     * repostChannelsSubject for the presenter to read through observeChannels.
     */
    final class RepostChannelsCallback extends LambdaBase implements Function1 {

        public final void a(List channels) {
            Intrinsics.checkParameterIsNotNull(channels, "it");
            StoryActivity.getRepostChannelsSubject( StoryActivity.this ).onNext( channels );
        }

        @Override
        public Object invoke(Object obj) {
            a( (List) obj);
            return Unit.INSTANCE;
        }

        RepostChannelsCallback() {
            super(1);
        }
    }
}
