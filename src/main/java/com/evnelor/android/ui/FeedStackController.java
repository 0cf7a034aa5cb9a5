/*
 * Coordinates a stack of coub feeds so that only the current card of the active feed plays, and
 * only while started. Feeds report page changes through FeedViewListener, and the controller then
 * starts the new card, stops the old one, and asks the media provider to preload the next coub in
 * the direction of scrolling. A channel-change subscription made in the constructor stops playback
 * and reloads every feed. Callers add feeds, pair onStart and onStop with the screen's lifecycle,
 * and must call onRelease to drop the subscription and release the feeds.
 */
package com.evnelor.android.ui;

import com.evnelor.android.App;
import com.evnelor.android.controller.CoubFeedController;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.media.AudioBufferingWorker;
import com.evnelor.android.media.CoubMediaInfo;
import com.evnelor.android.media.CoubMediaProvider;
import com.evnelor.android.model.ChangeChannelVO;
import com.evnelor.android.model.CoubLifecycleType;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.ui.coubCard.CoubCardView;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.feed.FeedHeader;
import com.evnelor.android.ui.feed.FeedView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.Subscription;

import timber.log.Timber;

public class FeedStackController implements FeedView.FeedViewListener, CoubFeedController.CoubFeedProviderListener {

    private final List<FeedView<CoubCardView, CoubVO>> feeds = new ArrayList<FeedView<CoubCardView, CoubVO>>();
    /**
     * Opened in the constructor and closed only in onRelease.
     */
    private final Subscription channelChangeSubscription;

    private FeedView activeFeedView;
    /**
     * The card that start() was last called on; cleared by stopCurrentCoub but kept after the stop
     * in playCurrentCoubOnPage.
     */
    private CoubCardView currentStartedCoubCard;
    private boolean isStarted;
    /**
     * Id of the coub last started; set to Integer.MIN_VALUE when the active page has no card, so
     * any real id then counts as new.
     */
    private int currentStartedCoubId = -1;
    /**
     * Media info of the current preload request, kept so the request can be withdrawn when the
     * user moves on.
     */
    private CoubMediaInfo preloadingMediaInfo;
    /**
     * Ignores its callbacks; the same instance is passed to both requestLoading and
     * removeLoadingRequest for every preload.
     */
    private CoubMediaProvider.CoubLoadingListener preloadingListener = new CoubMediaProvider.CoubLoadingListener() {
        @Override
        public void onCoubMediaLoadingStatusChanged(CoubMediaProvider.MediaStatus status) {}

        @Override
        public void onCoubLoadingProgress(float progress) {}
    };
    /**
     * May be null; every header call below is guarded.
     */
    private FeedHeader header;

    public FeedStackController(FeedHeader header) {
        this.header = header;

        Observer<ChangeChannelVO> channelChangeSubscriber = new CoubServiceSubscriber<ChangeChannelVO>() {

            @Override
            public void onNext(ChangeChannelVO vo) {
                onChannelChanged(vo);
            }
        };
        channelChangeSubscription = App.getService().subscribeOnChannelChange(channelChangeSubscriber);
    }

    public int size() {
        return feeds.size();
    }

    public FeedView getView(int position) {
        return feeds.get(position);
    }

    public void addFeed(FeedView<CoubCardView, CoubVO> feedView) {
        feedView.setListener(this);
        feeds.add(feedView);
        // The first feed added becomes active, but nothing plays until onStart.
        if (feeds.size() == 1) {
            activeFeedView = feedView;
        }
    }

    public void rewindActiveFeed() {
        if (activeFeedView != null) {
            activeFeedView.setCurrentItemPosition(0);
        }
    }

    public void setActiveFeed(int position) {
        setActiveFeed(feeds.get(position));
    }

    public void setActiveFeed(FeedView feedView) {
        // Choosing the feed that is already active does nothing, so its playing coub is not
        // restarted.
        if (activeFeedView != feedView) {
            activeFeedView = feedView;
            playCurrentCoubOnPage(feedView);
        }

    }

    public FeedView getActiveFeedView() {
        return activeFeedView;
    }

    @Override
    public void onCoubClicked(CoubCardView view) {
    }

    @Override
    public void onCurrentItemChanged(FeedView sender) {
        // Only the active feed drives playback, but preloading below always uses the active feed,
        // even when another feed sent the change.
        if (sender == activeFeedView) {
            playCurrentCoubOnPage(sender);
        }

        handleCoubsPreLoading(activeFeedView);
    }

    @Override
    public void onRequestShowRewind() {
        if (header != null) {
            header.showRewindButton();
        }
    }

    @Override
    public void onRequestHideRewind() {
        if (header != null) {
            header.hideRewindButton();
        }
    }

    @Override
    public void onChangeSearchButtonAlpha(float v) {
        if (header != null) {
            header.setSearchButtonAlpha(v);
        }
    }

    public boolean handleBackPressed() {
        boolean handled = false;
        for (FeedView<CoubCardView, CoubVO> feedView : feeds) {
            // feedView.handleBackPressed() comes first in the condition, so every feed gets the
            // back press even after an earlier one has handled it.
            if (feedView.handleBackPressed() || handled) {
                handled = true;
            }
        }
        return handled;
    }

    public void setMode(OverlayType overlayType) {
        activeFeedView.setMode(overlayType);
    }

    private void onChannelChanged(ChangeChannelVO vo) {
        // Playback stops before reloading, so no card keeps playing from old feed content.
        stopCurrentCoub();
        for (FeedView<CoubCardView, CoubVO> v : feeds) {
            v.reload();
        }
    }

    public void onStart() {
        isStarted = true;
        playCurrentCoubOnPage(activeFeedView);
    }

    public void onStop() {
        stopCurrentCoub();
        // The coub is stopped while isStarted is still true; after this, playCurrentCoubOnPage
        // does nothing until onStart.
        isStarted = false;
    }

    private void stopCurrentCoub() {
        if (currentStartedCoubCard != null) {
            currentStartedCoubCard.stop();
            // updateControls follows stop so the card's controls show the stopped state; dropping
            // the reference makes the next play start fresh.
            currentStartedCoubCard.updateControls();
            currentStartedCoubCard = null;
        }
    }

    public void onRelease() {
        // Unsubscribing first keeps a late channel change from reloading feeds that are being
        // released.
        channelChangeSubscription.unsubscribe();
        onStop();
        for (FeedView<CoubCardView, CoubVO> feedView : feeds) {
            feedView.onRelease();
        }
    }

    private void playCurrentCoubOnPage(FeedView sender) {
        if (isStarted && sender != null) {

            CoubCardView nextCard = (CoubCardView) sender.getCurrentItemView();
            // With no card on the page, the playing card is stopped and the id reset, so whichever
            // card appears next is started.
            if (nextCard == null) {
                if (currentStartedCoubCard != null) {
                    currentStartedCoubCard.stop();
                }
                currentStartedCoubId = Integer.MIN_VALUE;
            } else {

                int nextCoubIdToStart = nextCard.getCoub().id;
                // A card starts only when it shows a different coub. Example: coub 5 is playing
                // and the page moves to coub 9, so 5 stops and 9 starts; if the feed reports coub
                // 5 again while it plays, nothing restarts.
                if (currentStartedCoubCard == null || currentStartedCoubId != nextCoubIdToStart) {
                    if (currentStartedCoubCard != null) {
                        currentStartedCoubCard.stop();
                    }

                    currentStartedCoubId = nextCoubIdToStart;
                    currentStartedCoubCard = nextCard;

                    currentStartedCoubCard.start();
                }
            }
        }
    }

    private void handleCoubsPreLoading(FeedView activeFeedView) {
        long s = System.currentTimeMillis();
        int currPos = activeFeedView.getCurrentItemPosition();
        final int prevPos = activeFeedView.getPreviousItemPosition();

        // Nothing is done when the position did not move.
        if (currPos != prevPos) {
            boolean dirForward = prevPos < currPos;
            CoubFeedController provider = getProvider(activeFeedView);

            CoubMediaInfo toPreload = null;
            // This is the neighbour in the direction of travel: moving from 3 to 4 preloads 5, and
            // moving from 4 to 3 preloads 2.
            int coubNextId = currPos + (dirForward ? 1 : -1);
            // Preloading happens only for an index inside the provider's range whose coub has
            // reached the DONE lifecycle.
            if (coubNextId >= provider.getFirstItemPosition() && coubNextId <= provider.getLastItemPosition()) {
                CoubVO nextItem = provider.getItem(coubNextId);
                if (nextItem != null && nextItem.getLifecycleType() == CoubLifecycleType.DONE) {
                    toPreload = nextItem.getMediaInfo();
                }
            }

            // The previous request is withdrawn before a new one, so at most one preload from here
            // is pending.
            if (preloadingMediaInfo != null) {
                App.getCoubMediaProvider().removeLoadingRequest(preloadingMediaInfo, preloadingListener);
            }

            if (toPreload != null) {
                preloadingMediaInfo = toPreload;
                App.getCoubMediaProvider().requestLoading(preloadingMediaInfo, preloadingListener);
                // Its audio also starts buffering, and audio buffered for other coubs is released.
                AudioBufferingWorker.setMostImportantToBuffering(Arrays.asList(toPreload.audioUrl));
            }
            // Logs how many milliseconds the preload step took.
            Timber.d("preload: %d", System.currentTimeMillis() - s);
        }

    }

    public CoubCardView getCurrentStartedCoubCard() {
        return currentStartedCoubCard;
    }

    /**
     * Assumes every feed's controller is a CoubFeedController; any other type fails the cast.
     */
    private static CoubFeedController getProvider(FeedView feedView) {
        return (CoubFeedController) feedView.getController();
    }
}
