/*
 * Keeps a paged feed of items at absolute positions and decides when to load more pages above or
 * below the visible range. Subclasses do the actual loading. A subclass starts a load through
 * startLoadingTopPage or startLoadingBottomPage, then calls onTopPageLoaded or onBottomPageLoaded.
 * Those callbacks move the loaded page bounds and report to the FeedViewInterface. initStartPage
 * needs the view interface set first, and it must run before the page bounds mean anything.
 * checkIfNeedPageLoading is the entry point the view calls on scroll.
 */
package com.evnelor.android.controller;

import android.view.View;

import com.evnelor.android.ui.coubCard.overlays.OverlayType;

import java.util.List;

public abstract class FeedController<T extends View, I> {

    @SuppressWarnings("unused")
    private static final int INVALID_PAGE_NUMBER = Integer.MIN_VALUE;
    private FeedViewInterface viewInterface;
    private final FeedDataStructure<I> items;
    /**
     * Lowest and highest page numbers currently held. They move one page at a time as top or
     * bottom loads finish.
     */
    protected int firstLoadedPageNumber = INVALID_PAGE_NUMBER;
    protected int lastLoadedPageNumber = INVALID_PAGE_NUMBER;
    /**
     * Set from the return value of the start methods, so a true flag blocks a second load in the
     * same direction.
     */
    protected boolean isLoadingTopPage;
    protected boolean isLoadingBottomPage;

    public FeedController() {
        items = new FeedDataStructure<>();
    }

    public OverlayType getOverlayType() {
        return viewInterface.getOverlayType();
    }

    public void setViewInterface(final FeedViewInterface feedViewInterfaceInterface) {
        this.viewInterface = feedViewInterfaceInterface;
    }

    public I getItem(int position) {
        return items.getItem(position);
    }

    public int getFirstItemPosition() {
        return items.getFirstPosition();
    }

    public int getLastItemPosition() {
        return items.getLastPosition();
    }

    public int getItemCount() {
        return items.getCount();
    }

    public FeedViewInterface getViewInterface() {
        return viewInterface;
    }

    protected abstract boolean startLoadingTopPage();

    protected abstract boolean startLoadingBottomPage();

    public abstract void startPullToRefresh();

    public abstract T getView(final int position, final T view);

    public abstract boolean isEmptyFeed();

    public abstract void onRelease();

    /**
     * Throws unless setViewInterface was called. It then wipes the items and places the page at
     * its absolute offset; for example, pageNum 2 with pageSize 10 fills positions 20 to 29.
     */
    protected void initStartPage(final int pageNum, final int pageSize, final List<I> items) {
        checkListenerAndThrow();

        lastLoadedPageNumber = pageNum;
        firstLoadedPageNumber = pageNum;
        this.items.clear();
        this.items.insertItems(pageNum * pageSize, items);
    }

    protected FeedDataStructure<I> getItems() {
        return items;
    }

    protected void appendItemsFront(final List<I> itemList) {
        items.appendFront(itemList);
    }

    protected void appendItemsBack(final List<I> itemList) {
        items.appendBack(itemList);
    }

    public boolean isLoadingTopPage() {
        return isLoadingTopPage;
    }

    public boolean isLoadingBottomPage() {
        return isLoadingBottomPage;
    }

    /**
     * Page 0 is the top, so no further top load is started once it is reached.
     */
    public boolean isMostTopPageReached() {
        return firstLoadedPageNumber == 0;
    }

    public boolean isInitialized() {
        return lastLoadedPageNumber != INVALID_PAGE_NUMBER;
    }

    /**
     * Always moves the top bound up one page and clears the top flag, whatever the load result.
     */
    protected void onTopPageLoaded() {
        firstLoadedPageNumber--;
        isLoadingTopPage = false;
        viewInterface.onTopPageLoaded();
    }

    protected void onPullToRefreshLoaded(boolean isLoaded) {
        viewInterface.onPullToRefreshLoaded(isLoaded);
    }

    /**
     * Only a successful load advances the bottom bound and clears the flag. On failure the flag
     * stays set, so checkIfNeedPageLoading starts no new bottom load. The view is notified in both
     * cases.
     */
    protected void onBottomPageLoaded(boolean loadSuccess) {
        if (loadSuccess) {
            lastLoadedPageNumber++;
            isLoadingBottomPage = false;
        }
        viewInterface.onBottomPageLoaded();
    }

    private void checkListenerAndThrow() {
        if (viewInterface == null) {
            throw new RuntimeException("Listener not set.");
        }
    }

    /**
     * A top load starts when bottomVisibleItemPos equals the first stored position and page 0 is
     * not yet held. A bottom load starts when topVisibleItemPos reaches the last stored position
     * or goes past it.
     */
    public void checkIfNeedPageLoading(final int bottomVisibleItemPos, final int topVisibleItemPos) {
        if (!isLoadingTopPage() && bottomVisibleItemPos == getFirstItemPosition() && !isMostTopPageReached()) {
            isLoadingTopPage = startLoadingTopPage();
        }

        if (!isLoadingBottomPage() && topVisibleItemPos >= getLastItemPosition()) {
            isLoadingBottomPage = startLoadingBottomPage();
        }

    }

    /**
     * After this call isInitialized is false. Because firstLoadedPageNumber is not 0,
     * isMostTopPageReached is false until the next initStartPage.
     */
    public void reload() {
        items.clear();
        lastLoadedPageNumber = INVALID_PAGE_NUMBER;
        firstLoadedPageNumber = Integer.MAX_VALUE;
    }

    public interface FeedViewInterface {
        OverlayType getOverlayType();

        void onPullToRefreshLoaded(boolean isLoaded);
        void onTopPageLoaded();
        void onBottomPageLoaded();
        void onFeedInitialDataLoaded(final int loadedItemsCount);
    }
}
