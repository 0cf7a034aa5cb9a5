/*
 * Shows one coub full screen in a card view, identified by a numeric id or a permalink taken from
 * the launching intent. While no coub is loaded, resuming or a session update fetches it from the
 * service and builds the card. Once it is loaded, resuming reattaches and restarts the card, and
 * pausing stops it. Taps and back presses step the card through overlay modes using a static
 * strategy, and the current mode is kept in a field. A back press the strategy cannot step back
 * from leaves the screen, and network or session failures show a toast and finish.
 */
package com.evnelor.android.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.ui.coubCard.CoubCardView;
import com.evnelor.android.ui.coubCard.overlays.CannotChangeOverlayException;
import com.evnelor.android.ui.coubCard.overlays.ExtendedFullscreenOverlayStrategy;
import com.evnelor.android.ui.coubCard.overlays.OverlayChoosingStrategy;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.utils.GoogleAppIndexing;

public class SingleCoubActivity extends CommonCoubViewActivity implements CoubCardView.CoubActionListener {
    public static final String EXTRA_SHOW_BACK_BUTTON = "extra:show_back_btn";
    /**
     * Static, so every instance shares it; it maps the current mode to the next or previous one
     * and throws CannotChangeOverlayException when no step exists in that direction.
     */
    private static final OverlayChoosingStrategy overlayChoosingStrategy = new ExtendedFullscreenOverlayStrategy();
    /**
     * Null until the first successful fetch; startPlaying and onSessionUpdated treat null as the
     * signal to request it.
     */
    private CoubVO coub;
    private CoubCardView coubCardView;
    private boolean showBackButton;
    /**
     * Used for the fetch only when coubPermalink is null.
     */
    private int coubId;

    /**
     * Mode last applied to the card; initView always sets EXTENDED, which matches this starting
     * value.
     */
    private OverlayType mode = OverlayType.EXTENDED;
    private String coubPermalink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read only when an id or permalink is present; otherwise showBackButton stays
        // false, coubId stays 0 and coubPermalink stays null.
        if (getIntent().hasExtra("extra_id") || getIntent().hasExtra("extra_user_permalink")) {
            showBackButton = getIntent().getBooleanExtra(EXTRA_SHOW_BACK_BUTTON, false);
            coubId = getIntent().getIntExtra("extra_id", -1);
            coubPermalink = getIntent().getStringExtra("extra_user_permalink");
            GoogleAppIndexing.init(this);
            // Both analytics events carry the permalink, which is null when the intent held only
            // an id.
            CesService.getInstance().trackEvent(new Event("opened_app_evnelor_page_from_link").addParam("coub_permalink", coubPermalink));
            MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("opened_app_evnelor_page_from_link").addParam("coub_permalink", coubPermalink));
        }

    }

    @Override
    public void onStop() {
        // Ends the indexing session that initView starts; coub is still null here if no fetch has
        // finished.
        GoogleAppIndexing.end(coub);
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Only playback stops; the loaded coub is kept, so onResume can restart it without another
        // request.
        stopPlaying();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlaying();
    }

    @Override
    protected void stopPlaying() {
        // The card exists only after initView has run for a fetched coub, so before that there is
        // nothing to stop.
        if (coubCardView != null) {
            coubCardView.stop();
        }
    }

    @Override
    protected void startPlaying() {
        // With a cached coub the existing card is reused: its coub is set again and it is
        // reattached as the content view before starting.
        if (coub != null) {
            coubCardView.setCoub(coub);
            setContentView(coubCardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coubCardView.start();
        } else {
            (coubPermalink == null ? App.getService().getCoub(coubId) : App.getService().getCoub(coubPermalink))
                    .subscribe(new CoubServiceSubscriber<CoubVO>() {
                // Any service error closes the screen, since there is no coub to show.
                @Override
                protected void onServiceException(CoubException.Service exception) {
                    App.showNetworkErrorToast();
                    finish();
                }

                @Override
                public void onNext(CoubVO coub) {
                    // Storing the coub before building the view lets later resumes take the cached
                    // branch instead of fetching again.
                    SingleCoubActivity.this.coub = coub;
                    initView();
                }
            });
        }
    }

    @Override
    protected void onSessionUpdated(SessionVO sessionVO) {
        super.onSessionUpdated(sessionVO);
        if (coub != null) {
            // A loaded coub only needs playback restarted; otherwise this runs the same fetch as
            // startPlaying.
            coubCardView.start();
        } else {
            (coubPermalink == null ? App.getService().getCoub(coubId) : App.getService().getCoub(coubPermalink))
                    .subscribe(new CoubServiceSubscriber<CoubVO>() {
                @Override
                protected void onServiceException(CoubException.Service exception) {
                    App.showNetworkErrorToast();
                    finish();
                }

                @Override
                public void onNext(CoubVO coub) {
                    SingleCoubActivity.this.coub = coub;
                    initView();
                }
            });
        }
    }

    @Override
    protected void onSessionError(Exception e) {
        super.onSessionError(e);
        // Without a session the screen is closed after the network error text is shown.
        App.showCustomToast(getResources().getString(R.string.network_error));
        finish();
    }

    /**
     * Builds a fresh card for the loaded coub, makes it the whole content view, starts it and
     * opens the indexing session ended in onStop.
     */
    private void initView() {
        coubCardView = new CoubCardView(this);
        coubCardView.setListener(this);
        coubCardView.setCoub(coub);
        coubCardView.setMode(OverlayType.EXTENDED);
        setContentView(coubCardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coubCardView.showBackButton(showBackButton);
        coubCardView.start();
        GoogleAppIndexing.start(coub);
    }

    @Override
    public void onBackPressed() {
        try {
            // The previous mode is computed before the card is asked, so a strategy exception
            // leaves the screen even when the card might have handled the press itself.
            OverlayType newMode = overlayChoosingStrategy.getPreviousOverlayView(mode);
            // A true result means the card consumed the press, so neither the card's mode nor the
            // field changes.
            if (!coubCardView.handleBackPressed()) {
                Log.d(this.getClass().getName(), "setting mode " + newMode.name());
                coubCardView.setMode(newMode);
                mode = newMode;
            }
        } catch (CannotChangeOverlayException e) {
            e.printStackTrace();
            // When the intent asked for a back button, the activity finishes and opens the main
            // screen instead of taking the default back action.
            if (showBackButton) {
                finish();
                startActivity(App.getNav().intentToMain(this));
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onUserClicked(int userId) {
        App.getNav().gotoChannelProfile(this, userId);
    }

    @Override
    public void onCoubClicked(CoubCardView view) {
        OverlayType newMode;
        try {
            // A tap moves one mode forward; at the last mode the strategy throws, the stack trace
            // is printed and mode keeps its value.
            newMode = overlayChoosingStrategy.getNextOverlayView(mode);
            coubCardView.setMode(newMode);
            mode = newMode;
        } catch (CannotChangeOverlayException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetryUploadClicked(CoubCardView coubCardView) {
        // DO NOTHING HERE
    }

    @Override
    public boolean showControls() {
        // Controls are always reported as visible, and setControls ignores visibility requests.
        return true;
    }

    @Override
    public void setControls(boolean visible) {

    }
}
