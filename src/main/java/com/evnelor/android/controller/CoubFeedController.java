/*
 * Drives a paged coub feed. Page requests go through the data provider, and each result is merged
 * into the feed's item store according to why it was requested; card views are bound to items on
 * demand. When uploads are shown, a nested processor bound to the upload service ticks every 200
 * ms. It turns active upload tasks into placeholder coubs that are placed ahead of fetched first
 * pages, pushes progress and failure into visible cards, and triggers a pull-to-refresh when tasks
 * disappear. Page requests wait for that binding first. Fetched coubs still being processed go to
 * the processing manager, whose callback swaps the finished copy into the feed.
 */
package com.evnelor.android.controller;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evnelor.android.App;
import com.evnelor.android.background.AbstractCoubTask;
import com.evnelor.android.background.CoubTask;
import com.evnelor.android.background.CoubUploadService;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubLifecycleType;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.service.CoubPagedDataProvider;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.ui.coubCard.CoubCardView;
import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class CoubFeedController extends FeedController<CoubCardView, CoubVO> implements CoubCardView.CoubActionListener,
        CoubProcessingManager.CoubProcessingListener {
    private static final String TAG = "feed controller";
    @SuppressLint("UseSparseArrays")
    private final Set<WeakReference<CoubCardView>> existedViews = new HashSet<WeakReference<CoubCardView>>();
    private final Context context;
    private final int desiredPageSize;
    private CoubPagedDataProvider<CoubVO> dataProvider;
    private CoubFeedProviderListener listener;
    private Subscription pageSubscription;
    private Subscription waitServiceSubscription;
    private boolean isEmptyFeed;
    private String cesTypeTag;

    /**
     * Created and started in the constructor, so service binding and upload polling begin as soon
     * as the controller exists; onRelease stops it.
     */
    private final LifecycleProcessor lifecycleProcessor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Placeholder coubs for active upload tasks keyed by task UUID, rebuilt by checkUploading on
     * each tick and prepended to freshly loaded first pages.
     */
    private final Map<UUID, CoubVO> uploadingCoubs = new HashMap<UUID, CoubVO>();
    private boolean fsControlsVisible = true;
    private boolean showMyUploadingCoubs;
    

    public CoubFeedController(Context context, int desiredPageSize, boolean showUploadingCoubs, String cesTypeTag) {
		// The manager keeps listeners in a weak set, so this registration alone does not keep the
		// controller reachable.
		App.getCoubProcessingManager().addCoubProcessingListener(this);
        this.showMyUploadingCoubs = showUploadingCoubs;
        this.context = context;
        this.desiredPageSize = desiredPageSize;
        this.cesTypeTag = cesTypeTag;
        this.showMyUploadingCoubs = showUploadingCoubs;
        this.lifecycleProcessor = new LifecycleProcessor();
        // Posts the first tick 200 ms later; each tick then reposts itself until stop removes it.
        lifecycleProcessor.schedule();
    }
    
    public void setDataProvider(CoubPagedDataProvider<CoubVO> dataProvider) {
		this.dataProvider = dataProvider;
	}

	public void setCoubListener(CoubFeedProviderListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the polling loop and unbinds the upload service, then cancels any live page request so
     * its callbacks no longer touch the feed.
     */
    public void onRelease() {
        lifecycleProcessor.stop();
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
            pageSubscription = null;
        }
        if (waitServiceSubscription != null) {
            waitServiceSubscription.unsubscribe();
            waitServiceSubscription = null;
        }
    }

    public boolean isEmptyFeed() {
        return isEmptyFeed;
    }

    @Override
    public CoubCardView getView(int forPosition, CoubCardView outView) {
        // A recycled card still holds its previous coub, so listener, coub and overlay mode are
        // set again whether or not the card was reused.
        if (outView == null) {
            outView = new CoubCardView(context);
        }
        outView.setListener(this);
        CoubVO coub = getItem(forPosition);
        outView.setCoub(coub);
        outView.setMode(getOverlayType());
        existedViews.add(new WeakReference<CoubCardView>(outView));
        return outView;
    }

    public void onUserClicked(int creatorId) {
        App.getNav().gotoChannelProfile(context, creatorId);
    }

    public void onCoubClicked(CoubCardView source) {
        if (listener != null) {
            listener.onCoubClicked(source);
        }
    }

    public void onRetryUploadClicked(CoubCardView source) {
        // Finds the upload task whose placeholder has this coub id and asks the upload service to
        // restart it.
        lifecycleProcessor.retryCoubUploading(source.getCoub().id);
    }

    public boolean showControls() {
        return fsControlsVisible;
    }

    public void setControls(boolean value) {
        fsControlsVisible = value;
    }

    public void startPullToRefresh() {
        // Refreshes only when the topmost page is already loaded and no request or service wait is
        // active, and then refetches page 0.
        if (isMostTopPageReached()) {
            if (!isPageRequestInFlight()) {
                sendPageRequest(RequestReason.PULL_REFRESH, 0);
            }
        }
    }

    @Override
    protected boolean startLoadingTopPage() {
        boolean result = false;
        if (isPageRequestInFlight()) {
            result = false;
        } else {
            // Requests the page just before the first loaded one; while another request is active
            // nothing is sent and false is returned, so the caller can try again later.
            sendPageRequest(RequestReason.TOP_PAGE, firstLoadedPageNumber - 1);
            result = true;
        }
        return result;
    }

    @Override
    protected boolean startLoadingBottomPage() {
        boolean result = false;
        if (isPageRequestInFlight()) {
            result = false;
        } else {
            // Requests the page right after the last loaded one, under the same in-flight rule as
            // the top page.
            sendPageRequest(RequestReason.BOTTOM_PAGE, lastLoadedPageNumber + 1);
            result = true;
        }
        return result;
    }

    public void reload() {
        // Resets the base controller, cancels the current page request so a late result is not
        // merged into the reset feed, then starts a new initial load.
        super.reload();
        if (pageSubscription != null)
            pageSubscription.unsubscribe();
        loadFirstPage();
    }

    public void loadFirstPage() {
        sendPageRequest(RequestReason.INITIAL_PAGE, 0);
    }

    public void loadFirstPageWithCoubOnIt(int coubId) {
        loadFirstPageWithCoubOnItInner(coubId);
    }

    /**
     * Returns the first card still alive whose coub id matches, or null when that card was
     * collected or now shows another coub.
     */
    private CoubCardView getViewForCoub(CoubVO coub) {
        CoubCardView result = null;

        for (WeakReference<CoubCardView> wRef : existedViews) {
            if (wRef.get() != null) {
                if (wRef.get().getCoub().id == coub.id) {
                    result = wRef.get();
                    break;
                }
            }
        }
        return result;
    }

    /*
     * Uploading coub proxy methods
     */
    private void updateUploadProgress(CoubVO coub, float progress) {
        // The placeholder is marked as uploading even when no card shows it, so a later bind
        // displays the right state; progress is the fraction computed by checkUploading.
        coub.setLifecycleType(CoubLifecycleType.UPLOADING);
        CoubCardView view = getViewForCoub(coub);
        if (view != null) {
            view.setCoub(coub);
            view.setUploadProgress(progress);
        }
    }

    /**
     * As with progress, the state lands on the placeholder first, so a card bound later shows the
     * failure too.
     */
    private void updateUploadFailed(CoubVO coub) {
        coub.setLifecycleType(CoubLifecycleType.UPLOAD_FAILED);
        CoubCardView view = getViewForCoub(coub);
        if (view != null) {
            view.setCoub(coub);
        }
    }

    private void replaceCoubInDB(CoubVO coub) {
        // Swaps the matching item in the feed store for the processed copy.
        getItems().replaceItem(coub);
    }

    /*
     * End of uploading coub proxy methods
     */

    private boolean isPageRequestInFlight() {
        // Counts both a live page subscription and a pending wait for the upload service as in
        // flight, so a request deferred until binding still blocks duplicate requests.
        if ((pageSubscription != null && !pageSubscription.isUnsubscribed())
                || (waitServiceSubscription != null && !waitServiceSubscription.isUnsubscribed())) {
            return true;
        } else
            return false;
    }

    /**
     * Scans the loaded range inclusively and returns the absolute position of the coub; if the id
     * is absent the result is 0, so the feed opens at the top. For a range 40..59 holding the coub
     * at 47, the result is 47.
     */
    private int getCoubPositionOnPage(FeedDataStructure<CoubVO> data, int coubId) {
        int result = 0;
        int firstPos = data.getFirstPosition();
        int lastPos = data.getLastPosition();
        for (int i = firstPos; i <= lastPos; i++) {
            CoubVO currentCoub = data.get(i);
            if (currentCoub.id == coubId) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void sendPageRequest(final RequestReason reason, final int pageNumber) {
        // With uploads shown, the request waits until the upload service is bound;
        // onServiceConnected runs checkUploading before releasing waiters, so the placeholders
        // prepended by appendUnfinishedCoubs are current.
        if (showMyUploadingCoubs) {
            lifecycleProcessor.waitForService(new CoubServiceSubscriber<Void>() {

                public void onNext(Void arg) {
                    sendPageRequest_internal(pageNumber, reason);
                }

            });
        } else {
            sendPageRequest_internal(pageNumber, reason);
        }
    }

    private void sendPageRequest_internal(final int pageNumber, final RequestReason reason) {
        // Overwrites pageSubscription, which isPageRequestInFlight and the error handler read;
        // startCoubId -1 means no position needs to be looked up.
        Observable<PagedData<CoubVO>> pageObservable = dataProvider.createPageObservable(pageNumber, desiredPageSize);
        pageSubscription = pageObservable.subscribe(listen(reason, -1));
    }

    private void loadFirstPageWithCoubOnItInner(final int coubId) {
        // Asks for the page that contains the given coub rather than a page number, and merges it
        // as INITIAL_PAGE_WITH_COUBID so the feed opens at that coub.
        Observable<PagedData<CoubVO>> pageObservable = dataProvider.createPageObservableWithStartCoub(coubId,
                desiredPageSize);
        pageSubscription = pageObservable.subscribe(listen(RequestReason.INITIAL_PAGE_WITH_COUBID, coubId));
    }

    /**
     * Builds the subscriber that merges one loaded page into the feed by request reason;
     * startCoubId matters only for the page loaded around a given coub.
     */
    private Subscriber<? super PagedData<CoubVO>> listen(final RequestReason reason, final int startCoubId) {
        return new CoubServiceSubscriber<PagedData<CoubVO>>() {
            @Override
            protected void onServiceException(CoubException.Service e) {
            	// On a service error it shows a toast, cancels the request, reports a failed
            	// bottom load and clears both loading flags, so the next scroll can request again.
            	App.showNetworkErrorToast();
                pageSubscription.unsubscribe();
                onBottomPageLoaded(false);
                isLoadingTopPage = false;
                isLoadingBottomPage = false;
            }

            public void onNext(PagedData<CoubVO> newData) {
                if (newData != null) {
                    trackPageLoaded(newData.getPage());
                    switch (reason) {
                        case INITIAL_PAGE:
                            // Upload placeholders come first, then fetched coubs; page 0 is sized
                            // to the combined list, so 2 uploads and 20 fetched coubs give a
                            // 22-item start page.
                            List<CoubVO> initData = new ArrayList<CoubVO>(appendUnfinishedCoubs(newData.getData()));
                            int dataSize = initData.size();
                            initStartPage(0, dataSize, initData);
                            // The feed counts as empty only when the server marks this as the last
                            // page and neither placeholders nor coubs arrived.
                            isEmptyFeed = newData.isLastPage() && initData.isEmpty();
                            getViewInterface().onFeedInitialDataLoaded(0);
                            break;
                        case INITIAL_PAGE_WITH_COUBID:
                        	// This path registers fetched coubs for processing but prepends no
                        	// upload placeholders.
                        	App.getCoubProcessingManager().registerProcessingCoubs(newData.getData());
                            initStartPage(newData.getPage(), newData.getPageSize(), newData.getData());
                            isEmptyFeed = newData.isLastPage() && newData.getData().isEmpty();
                            getViewInterface().onFeedInitialDataLoaded(
                                    getCoubPositionOnPage(getItems(), startCoubId));
                            break;
                        case TOP_PAGE:
                            appendItemsFront(newData.getData());
                            onTopPageLoaded();
                            break;
                        case BOTTOM_PAGE:
                            // An empty bottom page is reported as a failed load to the base
                            // controller instead of appending nothing.
                            if (!newData.getData().isEmpty()) {
                                appendItemsBack(newData.getData());
                                onBottomPageLoaded(true);
                            } else {
                                onBottomPageLoaded(false);
                            }
                            break;
                        case PULL_REFRESH:
                            // Placeholders are prepended here too, and the result replaces the
                            // whole feed.
                            handlePullToRefreshResult(appendUnfinishedCoubs(newData.getData()));
                            break;
                    }
                }
            }
        };
    }

    private void trackPageLoaded(int pagePosition) {
        // Sends the same page event to both analytics services, tagged with the feed type given to
        // the constructor.
        CesService
                .getInstance()
                .trackEvent(new Event("timeline_page_loaded").addParam("page", pagePosition).addParam("type",
                        cesTypeTag));

        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("timeline_page_loaded").addParam(
                "page", pagePosition).addParam("type", cesTypeTag));

    }

    private List<CoubVO> appendUnfinishedCoubs(List<CoubVO> inData) {
        List<CoubVO> dataCopy = new ArrayList<CoubVO>();
        // Returns a new list, so the caller's list is not changed, though each of its coubs gets
        // its lifecycle type set by registration; placeholders are added only when uploads are
        // shown.
        if (uploadingCoubs.size() > 0 && showMyUploadingCoubs) {
            dataCopy.addAll(uploadingCoubs.values());
        }
        App.getCoubProcessingManager().registerProcessingCoubs(inData);
        dataCopy.addAll(inData);
        return dataCopy;
    }

    private void handlePullToRefreshResult(List<CoubVO> newData) {
        CoubVO top1 = getItem(0);
        CoubVO top2 = newData.isEmpty() ? null : newData.get(0);
        if (top1 == null
                || top2 == null
                || !top1.equals(top2)
                || top1.getLifecycleType() != CoubLifecycleType.DONE) {
            initStartPage(0, newData.size(), newData);
            getViewInterface().onFeedInitialDataLoaded(0);
            onPullToRefreshLoaded(true);
        } else {
            initStartPage(0, newData.size(), newData);
            getViewInterface().onFeedInitialDataLoaded(0);
            onPullToRefreshLoaded(true);
        }
    }

    private enum RequestReason {
        INITIAL_PAGE, TOP_PAGE, BOTTOM_PAGE, INITIAL_PAGE_WITH_COUBID, PULL_REFRESH
    }

    public interface CoubFeedProviderListener {
        void onCoubClicked(CoubCardView source);
    }

    /**
     * Builds a placeholder from an upload task: its title, plus the session channel whose id
     * matches the task's channel id, falling back to the current channel; with duplicate ids the
     * last match wins.
     */
    private CoubVO fakeCoubFromUploadTask(CoubTask task) {
        CoubVO result = CoubVO.createEmpty();
        result.title = task.getCoubSimple().title;
        ChannelVO targetChannel = App.getService().getLastSession().getCurrentChannel();
        for (ChannelVO channel : App.getService().getLastSession().getChannels()) {
            if (channel.id == task.getCoubSimple().channelId) {
                targetChannel = channel;
            }
        }
        result.channel = targetChannel;
        return result;
    }

    /**
     * Runs on the main looper as a repeating 200 ms tick that binds the upload service once and
     * syncs upload placeholders; it is also the service connection, so stop can unbind it.
     */
    class LifecycleProcessor implements Runnable, ServiceConnection {
        private static final long DELAY = 200;
        private CoubUploadService uploadService;
        private PublishSubject<Void> serviceBoundSubject;
        private boolean isBinding;

        @Override
        public void run() {
            // isBinding keeps later ticks from issuing a second bind while the first one is
            // pending.
            if (uploadService == null && !isBinding) {
                isBinding = true;
                Intent startIntent = new Intent(context, CoubUploadService.class);
                context.bindService(startIntent, this, Context.BIND_AUTO_CREATE);
            }
            if (showMyUploadingCoubs)
                checkUploading();
            // Reschedules unconditionally, so the loop ends only when stop removes the callback.
            schedule();
        }

        private void retryCoubUploading(int coubId) {
            for (Map.Entry<UUID, CoubVO> entry : uploadingCoubs.entrySet()) {
                if (entry.getValue().id == coubId) {
                    uploadService.restartCoubTask(entry.getKey());
                }
            }
        }

        /**
         * Rebuilds the placeholder map from the service's tasks, merges it into uploadingCoubs,
         * then pushes progress or failure to visible cards.
         */
        private void checkUploading() {
            boolean needUpdateFeed = false;
            List<CoubTask> currentUploadingTasks = getCurrentUploadingTasks();
            Map<UUID, CoubVO> newUploadingCoubs = new HashMap<UUID, CoubVO>();

            for (CoubTask task : currentUploadingTasks) {
                CoubVO newCoub = fakeCoubFromUploadTask(task);
                AbstractCoubTask.TaskStatus status = task.getCurrentTaskStatus();
                // Statuses other than IN_PROGRESS and FAIL leave the placeholder's lifecycle type
                // as created.
                switch (status) {
                    case IN_PROGRESS:
                        newCoub.setLifecycleType(CoubLifecycleType.UPLOADING);
                        break;
                    case FAIL:
                        newCoub.setLifecycleType(CoubLifecycleType.UPLOAD_FAILED);
                        break;
                }
                newUploadingCoubs.put(task.getUuid(), newCoub);
            }

            if (newUploadingCoubs.size() == 0) {
                if (uploadingCoubs.size() != 0) {
                    uploadingCoubs.clear();
                    needUpdateFeed = true;
                }
            } else {
                if (uploadingCoubs.size() != 0) {
                    // addedUUIDs ends up holding the old keys still present among the new ones. If
                    // it is smaller than the old map, some task is gone and the feed refreshes:
                    // old {A,B} and new {B,C} keep {B}, 1 < 2, so refresh; old {A} and new {A,C}
                    // keep {A}, so no refresh.
                    Set<UUID> oldUUIDs = uploadingCoubs.keySet();
                    Set<UUID> newUUIDs = newUploadingCoubs.keySet();
                    Set<UUID> addedUUIDs = new HashSet<UUID>(oldUUIDs);
                    addedUUIDs.retainAll(newUUIDs);

                    if (addedUUIDs.size() < uploadingCoubs.size()) {
                        needUpdateFeed = true;
                    }
                    uploadingCoubs.clear();
                }
                uploadingCoubs.putAll(newUploadingCoubs);
            }

            // Per-card updates run only when the merged map matches the new task map in size;
            // otherwise the mismatch is logged to Crashlytics.
            if (newUploadingCoubs.size() == uploadingCoubs.size()) {
                for (CoubTask task : currentUploadingTasks) {
                    if (task.getCurrentTaskStatus() == AbstractCoubTask.TaskStatus.IN_PROGRESS) {
                        // Task progress is divided by 100, so 45 becomes 0.45 for the card.
                        updateUploadProgress(uploadingCoubs.get(task.getUuid()), task.getUploadProgress() / 100f);
                    } else if (task.getCurrentTaskStatus() == AbstractCoubTask.TaskStatus.FAIL) {
                        updateUploadFailed(uploadingCoubs.get(task.getUuid()));
                    }
                }
            } else {
                Crashlytics.log("Uploading coubs sync failed, merge alg should be chacked");
            }

            if (needUpdateFeed) {
                // The refresh goes through startPullToRefresh, so it is skipped while a request is
                // active or the top page is not loaded.
                startPullToRefresh();
            }
        }

        public void schedule() {
            handler.postDelayed(this, DELAY);
        }

        /**
         * Unbinds only after a connection was made, then cancels the pending tick.
         */
        public void stop() {
            if (uploadService != null) {
                context.unbindService(this);
                uploadService = null;
            }
            handler.removeCallbacks(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Syncs uploads before releasing waiters, so deferred page requests see current
            // placeholders.
            uploadService = ((CoubUploadService.UploadServiceBinder) service).getService();
            if (showMyUploadingCoubs) {
                checkUploading();
                // nobody may be waiting for the service yet
                if (serviceBoundSubject != null) {
                    // Emits once and drops the subject, so later waiters take the isBound branch
                    // instead.
                    serviceBoundSubject.onNext(null);
                    serviceBoundSubject.onCompleted();
                    serviceBoundSubject = null;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploadService = null;
        }

        public boolean isBound() {
            return uploadService != null;
        }

        /**
         * Returns an empty list when the service is unbound or reports no active tasks.
         */
        public List<CoubTask> getCurrentUploadingTasks() {
            List<CoubTask> tasks = new ArrayList<CoubTask>();
            if (uploadService != null && uploadService.getManager().getActiveTaskCount() > 0) {
                tasks.addAll(uploadService.getManager().getTaskList());
            }
            return tasks;
        }

        /**
         * Calls the observer back at once when bound; otherwise queues it on a shared
         * PublishSubject, created on first need and fired by onServiceConnected.
         */
        public void waitForService(Observer<Void> observer) {
            if (isBound()) {
                observer.onNext(null);
                observer.onCompleted();
            } else {
                if (serviceBoundSubject == null) {
                    serviceBoundSubject = PublishSubject.create();
                }
                serviceBoundSubject.subscribe(observer);
            }
        }

    }

	@Override
	public void onCoubProcessed(CoubVO coub) {
		// Replaces the stored item and drops its cached media, then rebinds any visible card and,
		// if it is playing, stops and starts it so playback picks up the new data.
		replaceCoubInDB(coub);
        App.getCoubMediaProvider().clearDataFor(coub); 
        CoubCardView cardView = getViewForCoub(coub);
        if (cardView != null) {
        	cardView.setCoub(coub);
        	if (cardView.isStarted()) {
        		cardView.stop();
        		cardView.start();
        	}
        }
	}

}
