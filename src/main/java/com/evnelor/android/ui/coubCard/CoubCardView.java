/*
 * Displays one coub as a card: a PlayerView, three overlays (normal, extended and fullscreen) and
 * a retry curtain that appears when media loading fails. Only one overlay is current and visible
 * at a time. setCoub gives the media to the player, applies the lifecycle curtains and refreshes
 * the current overlay. setMode swaps the overlay, and each layout pass sizes the player rectangle
 * from the coub's aspect ratio according to that overlay's type. start and stop drive playback and
 * control visibility through the isStarted flag, and start requires a coub to be set first. Taps
 * on the player and the overlay go through one GestureDetector and are passed to the overlay and
 * to the CoubActionListener, which also decides whether controls show.
 */
package com.evnelor.android.ui.coubCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.media.CoubMediaProvider;
import com.evnelor.android.model.CoubLifecycleType;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.common.BackPressedHandler;
import com.evnelor.android.ui.common.UploadingProgressBar;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.feed.FeedViewItem;
import com.evnelor.android.ui.media.PlayerView;
import com.evnelor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The card places its children itself in onLayout; onMeasure only records its own size.
 */
public final class CoubCardView extends ViewGroup implements PlayerView.CoubPlayerListener, BackPressedHandler, FeedViewItem {

    /**
     * Holds the three overlays in the order normal, extended, fullscreen; setMode hides every one
     * of them before showing the chosen one.
     */
    private List<OverlayView> overlays = new ArrayList<OverlayView>();
    /**
     * Always one of the three overlays below; most calls on the card are forwarded to it.
     */
    private OverlayView currentOverlay;
    private NormalOverlayView normalOverlay;
    private FullScreenOverlayView fullscreenOverlay;
    private ExtendedOverlayView extendedOverlay;

    /**
     * Reused on each layout pass; playerRect is where the player is placed, in this view's
     * coordinates.
     */
    private final Rect playerRect = new Rect();
    private final Rect curtainRect = new Rect();

    protected final PlayerView playerView;
    /**
     * Passed to the fullscreen overlay's delayed hide; update adds 300 to it when fullscreen is
     * entered while started.
     */
    public final static int CONTROLS_HIDE_DELAY = 3000;

    private CoubVO coub;
    private final View uploadingCurtain;
    private final View retryCurtain;
    private final UploadingProgressBar uploadingProgressBar;
    private int colorRed;
    private int colorBlue;
    /**
     * Height of the card header, read from a dimension resource; normal mode places the player
     * below it.
     */
    private int overlayHeaderHeight;
    private final View retryStartCurtain;
    protected final View retryLoadingBtn;
    private MyGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private CoubActionListener listener;

    /**
     * Vertical offset set by movePlayerVertically and added to the player's top only in extended
     * mode.
     */
    protected int dy;
    /**
     * Posted after each layout to re-apply the lifecycle curtains and redraw.
     */
    private Runnable lifecycleRunnable;

    public interface CoubActionListener {
        void onCoubClicked(CoubCardView coubCardView);

        void onRetryUploadClicked(CoubCardView coubCardView);

        void setControls(boolean show);

        void onUserClicked(int userId);

        boolean showControls();
    }

    public CoubCardView(Context context) {
        this(context, null);
    }

    public CoubCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("WrongViewCast")
    public CoubCardView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);

        colorRed = getContext().getResources().getColor(R.color.retry_upload_bkg);
        colorBlue = getContext().getResources().getColor(R.color.blue5);

        playerView = new PlayerView(getContext());
        playerView.setListener(this);
        // Index 0 makes the player the first child, drawn beneath the overlays and the curtain
        // added after it.
        addView(playerView, 0);

        uploadingCurtain = playerView.getUploadingCurtain();
        retryCurtain = playerView.getRetryCurtain();
        // Retrying a failed upload is left to the listener; with no listener set the button does
        // nothing.
        retryCurtain.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onRetryUploadClicked(CoubCardView.this);
            }
        });

        uploadingProgressBar = (UploadingProgressBar) uploadingCurtain.findViewById(R.id.progressBar);

        normalOverlay = new NormalOverlayView(getContext(), this);
        extendedOverlay = new ExtendedOverlayView(getContext(), this);
        // Only the normal overlay starts visible; the other two stay GONE until setMode selects
        // them.
        extendedOverlay.setVisibility(GONE);
        fullscreenOverlay = new FullScreenOverlayView(getContext(), this);
        fullscreenOverlay.setVisibility(GONE);

        overlays.add(normalOverlay);
        overlays.add(extendedOverlay);
        overlays.add(fullscreenOverlay);
        for (OverlayView overlay : overlays) {
            addView(overlay);
        }

        currentOverlay = normalOverlay;
        currentOverlay.injectPlayer();
        if (listener != null) {
            if (!listener.showControls()) {
                currentOverlay.hideControls(true);
            }
        }

        overlayHeaderHeight = (int) getResources().getDimension(R.dimen.coub_card_header_height);

        // Inflated without attaching so that addView places it last, above the player and the
        // overlays; onLayout sizes it to the player rectangle.
        retryStartCurtain = LayoutInflater.from(context).inflate(R.layout.coub_retry_curtain, this, false);
        addView(retryStartCurtain);
        retryLoadingBtn = retryStartCurtain.findViewById(R.id.btn_retry_coub_start);
        retryLoadingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running playback is stopped first, then start is called whether or not the
                // card was started.
                if (isStarted) stop();
                    start();
                }
        });

        gestureListener = new MyGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // The same listener receives touches from the player here and from the current overlay in
        // update.
        playerView.setOnTouchListener(gestureListener);

        lifecycleRunnable = new Runnable() {
            @Override
            public void run() {
                checkLifecycle();
                postInvalidate();
            }
        };
        // Runs while coub is still null, so no coub is pushed to the overlay yet.
        update();
    }

    /**
     * Re-applies the current mode: pushes the coub, tells the player and the listener whether the
     * mode is fullscreen, resets scroll and requests a layout so onLayout recomputes the player
     * rectangle.
     */
    private void update() {
        OverlayType currentOverlayType = currentOverlay.getOverlayType();
        if (coub != null) {
            currentOverlay.setCoub(coub);
        }
        playerView.setFullscreen(currentOverlay.isFullscreen());

        if (listener != null) listener.setControls(!currentOverlayType.equals(OverlayType.FULLSCREEN));

        // Entering fullscreen while started shows the controls, then schedules their hiding with
        // delay CONTROLS_HIDE_DELAY + 300, i.e. 3300.
        if (currentOverlayType.equals(OverlayType.FULLSCREEN) && isStarted) {
            currentOverlay.showControls(true);
            ((FullScreenOverlayView) currentOverlay).requestDelayedHideControls(CONTROLS_HIDE_DELAY + 300);
        }

        scrollTo(0, 0);
        currentOverlay.update();
        currentOverlay.updatePauseButton(playerView.isPaused() ? true : false);

        requestLayout();
        // Re-attached on every call because setMode may have switched to another overlay.
        currentOverlay.setOnTouchListener(gestureListener);
    }

    public void setListener(CoubActionListener listener) {
        this.listener = listener;
        // Only the current overlay gets the listener here; setMode passes it on to an overlay when
        // switching.
        currentOverlay.setListener(listener);
    }

    public CoubVO getCoub() {
        return coub;
    }

    /**
     * The coub must be non-null, since its media and lifecycle are read at once. Clearing the
     * paused flag keeps a reused card from carrying pause state over from the previous coub.
     */
    public void setCoub(CoubVO coub) {
        this.coub = coub;
        playerView.setCoubMedia(coub.getMediaInfo());
        playerView.setPlayingPlace(coub.getPlaceName());
        playerView.setPausedFlag(false);
        checkLifecycle();
        update();
    }

    public void updateControls() {
        // Social controls are refreshed only for a logged-in user; the pause button is refreshed
        // every time.
        if (App.getInstance().isUserLoggedIn()) {
            currentOverlay.updateControls(true);
        }
        currentOverlay.updatePauseButton(playerView.isPaused() ? true : false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered by the parent whatever the spec mode; children are measured
        // later, in onLayout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Forces the current overlay fully opaque and visible in case it was left hidden or faded.
        currentOverlay.setAlpha(1);
        currentOverlay.setVisibility(VISIBLE);

        layoutOverlay(currentOverlay);

        calcPlayerRect(playerRect, currentOverlay.getOverlayType());
        calcCurtainRect(curtainRect, currentOverlay.isFullscreen());

        currentOverlay.resizePlayerContainer(playerRect.height());
        // Reads coub directly, so layout needs setCoub to have run. Sharing is offered only for
        // coubs whose lifecycle is DONE.
        currentOverlay.setSharingVisible(coub.getLifecycleType() == CoubLifecycleType.DONE);

        // EXACTLY specs force the player to the computed size, even where the rectangle runs past
        // the card's edges.
        playerView.measure(MeasureSpec.makeMeasureSpec(playerRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playerRect.height(), MeasureSpec.EXACTLY));
        playerView.layout(playerRect.left,
                playerRect.top,
                playerRect.right,
                playerRect.bottom);
        // When the media failed to load, the retry curtain covers exactly the player area;
        // otherwise it is removed from layout.
        if (playerView.getStatus() != null && playerView.getStatus() == CoubMediaProvider.MediaStatus.FAILED) {
            retryStartCurtain.measure(MeasureSpec.makeMeasureSpec(playerRect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(playerRect.height(), MeasureSpec.EXACTLY));
            retryStartCurtain.layout(playerRect.left, playerRect.top, playerRect.right, playerRect.bottom);
            retryStartCurtain.setVisibility(VISIBLE);
        } else {
            retryStartCurtain.setVisibility(GONE);
        }
        // Posting runs checkLifecycle after this layout pass returns, so curtain changes and child
        // reordering happen outside it.
        post(lifecycleRunnable);

    }

    /**
     * Hides all curtains and the preview, then shows the one matching the coub's lifecycle and
     * raises it to the front; a lifecycle type without a case leaves them all hidden. Colours are
     * blue while processing or uploading and red when the upload failed.
     */
    public void checkLifecycle() {
        playerView.getProcessingCurtain().setVisibility(GONE);
        playerView.getUploadingCurtain().setVisibility(GONE);
        playerView.getRetryCurtain().setVisibility(GONE);
        playerView.preview.setVisibility(GONE);
        switch (coub.getLifecycleType()) {
            case PROCESSING:
                playerView.getProcessingCurtain().setVisibility(VISIBLE);
                playerView.getProcessingCurtain().bringToFront();
                setLifecycleBackgroundColor(colorBlue);
                break;
            case UPLOADING:
                playerView.getUploadingCurtain().setVisibility(VISIBLE);
                playerView.getUploadingCurtain().bringToFront();
                setLifecycleBackgroundColor(colorBlue);
                break;
            case UPLOAD_FAILED:
                playerView.getRetryCurtain().setVisibility(VISIBLE);
                playerView.getRetryCurtain().bringToFront();
                // Raising the whole player as well puts its retry curtain above the overlay.
                playerView.bringToFront();
                setLifecycleBackgroundColor(colorRed);
                break;
            case DONE:
                playerView.preview.setVisibility(VISIBLE);
                playerView.playerCurtain.setVisibility(VISIBLE);
                playerView.playerCurtain.bringToFront();
                // Once done, the overlay goes back above the player, with a visible retry curtain kept on top.
                currentOverlay.bringToFront();
                if (retryStartCurtain.getVisibility() == VISIBLE) retryStartCurtain.bringToFront();
                // Extended mode uses a white card background, other modes black.
                if (currentOverlay.equals(extendedOverlay))
                    setBackgroundColor(Color.WHITE);
                else
                    setBackgroundColor(Color.BLACK);
                break;
        }
    }

    /**
     * The parameter is just the colour to apply, blue or red. In extended mode it tints only the
     * player and keeps the card white; otherwise the player is transparent and the whole card
     * takes the colour.
     */
    private void setLifecycleBackgroundColor(int red) {
        if (currentOverlay.equals(extendedOverlay)) {
            playerView.setBackgroundColor(red);
            setBackgroundColor(Color.WHITE);
        } else {
            playerView.setBackgroundColor(Color.TRANSPARENT);
            setBackgroundColor(red);
        }
    }

    /**
     * Falls back to square when no coub is set.
     */
    private float getVideoAspectRatio() {
        return getCoub() == null ? 1f : getCoub().getAspectRatio();
    }

    private void layoutOverlay(View overlay) {
        overlay.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        overlay.layout(0, 0, overlay.getMeasuredWidth(), overlay.getMeasuredHeight());
    }

    /**
     * The curtain area is the whole card in fullscreen, otherwise the card below the header.
     */
    private void calcCurtainRect(final Rect rect, boolean fullScreen) {
        if (fullScreen) {
            rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        } else {
            rect.set(0, overlayHeaderHeight, getMeasuredWidth(), getMeasuredHeight());
        }

    }

    /**
     * Writes into r rather than allocating: NORMAL crops, EXTENDED fits inside padding and
     * FULLSCREEN fits the card.
     */
    public void calcPlayerRect(final Rect r, OverlayType overlayType) {
        final float aspectRatio = getVideoAspectRatio();

        switch (overlayType) {
            case NORMAL:
                calcCroppedPlayerRect(r, aspectRatio);
                break;
            case EXTENDED:
                calcNotCroppedPlayerRect(r, aspectRatio);
                break;
            case FULLSCREEN:
                calcFullscreenPlayerRect(r, aspectRatio);
                break;
        }
    }

    /**
     * At ratio 1 or wider, the player is 5% taller than the space under the header and centred
     * horizontally, so wide video overflows both sides: a 1080x1000 card with a 100 header at
     * ratio 1.5 gives height 945, width 1417, left -168. Narrower video fills the width and is
     * centred vertically: ratio 0.5 on 1080x1000 gives height 2160, top -580.
     */
    private void calcCroppedPlayerRect(Rect r, final float aspectRatio) {
        final boolean marginVerticalCrop = aspectRatio < 1f;
        if (!marginVerticalCrop) {
            final int videoContainerTop = overlayHeaderHeight;
            final int containerHeight = (int) ((getMeasuredHeight() - overlayHeaderHeight) * 1.05f);
            final int videoContainerLeft = (getMeasuredWidth() - (int) (containerHeight * aspectRatio)) / 2;
            r.set(videoContainerLeft, videoContainerTop,
                    videoContainerLeft + (int) (containerHeight * aspectRatio),
                    videoContainerTop + containerHeight);
        } else {
            final int top = (getMeasuredHeight() - (int) (getMeasuredWidth() / aspectRatio)) / 2;
            final int height = (int) (getMeasuredWidth() / aspectRatio);
            r.set(0, top, getMeasuredWidth(), top + height);
        }
    }

    /**
     * Only stores the offset; it takes effect at the next layout in extended mode, and this call
     * requests none.
     */
    public void movePlayerVertically(final int dy) {
        this.dy = dy;
    }

    /**
     * Fits the video without cropping, with its width capped at the card width less 12dp padding
     * on each side, centred horizontally. If the padding comes to 36px on 1080x1920, ratio 16/9
     * gives width 1008, height 567, left 36, and ratio 0.5 gives height 1920, width 960, left 36 +
     * 24 = 60. Top is the extended header height plus dy.
     */
    private void calcNotCroppedPlayerRect(Rect r, final float aspectRatio) {
        int padding = Math.round(Utils.dpToPx(getResources(), 12));
        int dWidthWithoutPadding = getMeasuredWidth() - (2 * padding);
        int dimWidth = getMeasuredWidth();
        int dimHeight = getMeasuredHeight();

        // A square shape counts as portrait for both the card and the coub.
        boolean isDimPortrait = dimWidth <= dimHeight;
        boolean isCoubPortrait = aspectRatio <= 1f;
        int videoWidth = 0, videoHeight = 0;
        if (isCoubPortrait) {
            // Portrait video on a landscape card takes the full height with no width cap.
            if (!isDimPortrait) {
                videoHeight = dimHeight;
                videoWidth = Math.round(videoHeight * aspectRatio);
            } else {
                videoHeight = dimHeight;
                videoWidth = Math.round(videoHeight * aspectRatio);
                if (videoWidth > dWidthWithoutPadding) {
                    videoWidth = dWidthWithoutPadding;
                    videoHeight = Math.round(videoWidth / aspectRatio);
                }
            }
        } else {
            if (isDimPortrait) {
                videoWidth = dWidthWithoutPadding;
                videoHeight = Math.round(videoWidth / aspectRatio);
            } else {
                videoHeight = dimHeight;
                videoWidth = Math.round(videoHeight * aspectRatio);
                if (videoWidth > dWidthWithoutPadding) {
                    videoWidth = dWidthWithoutPadding;
                    videoHeight = Math.round(videoWidth / aspectRatio);
                }
            }
        }

        int top = 0;
        // Video narrower than the padded width is centred within it; the left padding is always
        // added.
        int left = padding + (videoWidth < dWidthWithoutPadding ? (dWidthWithoutPadding - videoWidth) / 2 : 0);

        r.set(left, dy + extendedOverlay.getHeaderHeight(), left + videoWidth, dy + top + videoHeight + extendedOverlay.getHeaderHeight());

    }

    /**
     * Fits the whole video. On a portrait or square card it fills the width and is centred
     * vertically: 1080x1920 at ratio 1.5 gives height 720, top 600. On a landscape card it fills
     * the height and is centred horizontally: 1920x1080 at ratio 1 gives width 1080, left 420.
     */
    private void calcFullscreenPlayerRect(Rect r, final float aspectRatio) {
        final boolean marginVerticalCrop = getMeasuredWidth() <= getMeasuredHeight();
        if (marginVerticalCrop) {
            final int top = (getMeasuredHeight() - (int) (getMeasuredWidth() / aspectRatio)) / 2;
            final int height = (int) (getMeasuredWidth() / aspectRatio);
            r.set(0, top, getMeasuredWidth(), top + height);
        } else {
            final int pw = (int) (getMeasuredHeight() * aspectRatio);
            final int ph = getMeasuredHeight();
            final int left = (getMeasuredWidth() - pw) / 2;
            r.set(left, 0, left + pw, ph);
        }
    }

    /**
     * Set by start even when the coub is not yet DONE and nothing plays; cleared by stop.
     */
    private boolean isStarted;

    /**
     * Throws if no coub is set. Only a DONE coub plays, and one already started is stopped first
     * so that playback restarts.
     */
    public void start() {
        if (coub == null)
            throw new RuntimeException("Coub does`t set.");

        if (coub.getLifecycleType() == CoubLifecycleType.DONE) {
            if (isStarted) {
                playerView.stop();
            }
            playerView.start();
            currentOverlay.showControls(false);
        }
        isStarted = true;
    }

    /**
     * Clears the started state, hides the controls and cancels the overlay's pending callbacks. In
     * fullscreen it then shows or hides the controls according to the listener's showControls,
     * which needs a listener set. Ends with update to re-apply the mode.
     */
    public void stop() {
        playerView.stop();
        isStarted = false;
        currentOverlay.hideControls(false);
        currentOverlay.removerCallbacks();
        if (currentOverlay.getOverlayType().equals(OverlayType.FULLSCREEN)) {
            if (listener.showControls())
                currentOverlay.showControls(true);
            else
                currentOverlay.hideControls(true);
        }

        update();
    }

    /**
     * Both pause calls refresh the overlay's pause button afterwards through updateControls.
     */
    public void togglePause() {
        playerView.togglePause();
        updateControls();
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void pause() {
        playerView.pause();
        updateControls();
    }

    @Override
    public void onPreparingProgress(float percents) {
        currentOverlay.setCoubPreparingProgress(percents);
    }

    private float transitionValue;
    private boolean inTransition;


    public void setTransitionValue(float transitionValue) {
        this.transitionValue = transitionValue;
    }

    public void enterTransition() {
        inTransition = true;
        requestLayout();
    }

    public void exitTransition() {
        inTransition = false;
        requestLayout();
    }

    @Override
    public boolean handleBackPressed() {
        // Back handling is left entirely to the current overlay.
        return currentOverlay.handleBackPressed();
    }

    @Override
    public void onPlayingStarted() {

    }

    @Override
    public void onPlayingStopped() {

    }

    @Override
    public void onCoubStarted() {
        // In fullscreen, controls hide CONTROLS_HIDE_DELAY after the coub starts.
        if (currentOverlay instanceof FullScreenOverlayView) {
            ((FullScreenOverlayView) currentOverlay).requestDelayedHideControls(CONTROLS_HIDE_DELAY);
        }

        // Each start reports a view to the service; the subscriber's onNext does nothing with the
        // returned status.
        Observable<CoubService.Status> o = App.getService().updateCoubViewsCount(coub.id);
        o.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
            @Override
            public void onNext(CoubService.Status status) {
            }
        });
    }

    @Override
    public void onCoubLoadingFailed() {
        // stop ends in update and a layout request, where onLayout shows the retry curtain if the
        // player reports FAILED.
        stop();
    }

    @Override
    public void setMode(OverlayType type) {
        // Every overlay is hidden first so that exactly one is visible after the switch; the new
        // one receives the listener and injectPlayer before update re-applies the mode.
        for (OverlayView overlay : overlays) {
            overlay.setVisibility(GONE);
        }
        currentOverlay = getOverlayByType(type);
        currentOverlay.setListener(listener);
        currentOverlay.injectPlayer();
        currentOverlay.setVisibility(VISIBLE);
        update();
    }

    /**
     * Unknown types fall back to the normal overlay.
     */
    private OverlayView getOverlayByType(OverlayType type) {
        switch (type) {
            case NORMAL:
                return normalOverlay;
            case EXTENDED:
                return extendedOverlay;
            case FULLSCREEN:
                return fullscreenOverlay;
            default:
                return normalOverlay;
        }
    }

    public void setUploadProgress(float progress) {
        uploadingProgressBar.setProgress(progress);
        // The layout request also leads to the posted lifecycle check after layout.
        requestLayout();
    }

    public void onSocControlsUpdated() {
        currentOverlay.onSocControlsUpdated();
    }

    public void showBackButton(boolean show) {
        currentOverlay.showBackButton(show);
    }

    protected void onCoubClicked() {
        listener.onCoubClicked(this);
    }

    /**
     * Serves both as the GestureDetector callback and as the touch listener on the player and the
     * overlay, routing their taps through one detector.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            boolean result;
            currentOverlay.onTap();
            if (listener != null) {
                listener.onCoubClicked(CoubCardView.this);
            }
            result = true;

            return result;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps count only while started; otherwise they are reported as unhandled.
            boolean result = false;
            if (CoubCardView.this.isStarted()) {
                currentOverlay.onDoubleTap();
                result = true;
            }
            return result;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Events from a view with the btn_retry id skip the detector, but every event is
            // consumed by returning true.
            if (v.getId() != R.id.btn_retry)
                gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Lets callers feed touch events into the same detector and reports whether it handled them.
     */
    protected boolean handlePlayerTouch(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
