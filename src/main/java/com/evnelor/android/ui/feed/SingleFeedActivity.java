/*
 * Hosts one feed of cards chosen by intent extras. onCreate reads the starting item id and overlay
 * mode. onStart builds a CoubFeedController for the requested feed type, wraps it in a FeedView
 * inside a FeedStackController and loads the first page, finishing the activity when no controller
 * can be built. The overlay mode moves forward when the playing card is clicked and back on Back,
 * using the OverlayChoosingStrategy picked in onCreate; when the strategy refuses to go back,
 * playback stops and the activity closes. Playback starts in onStart and stops in onPause and
 * onStop, and the last started card's id is saved for recreation.
 */
package com.evnelor.android.ui.feed;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.evnelor.android.controller.CoubFeedController;
import com.evnelor.android.controller.FeedFilterType;
import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.service.CoubPagedDataProvider;
import com.evnelor.android.ui.CommonCoubViewActivity;
import com.evnelor.android.ui.FeedStackController;
import com.evnelor.android.ui.coubCard.CoubCardView;
import com.evnelor.android.ui.coubCard.overlays.CannotChangeOverlayException;
import com.evnelor.android.ui.coubCard.overlays.ExtendedFullscreenOverlayStrategy;
import com.evnelor.android.ui.coubCard.overlays.OverlayChoosingStrategy;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.coubCard.overlays.SingleViewOverlayStrategy;
import app.util.StringUtils;

import java.util.ArrayList;

public class SingleFeedActivity extends CommonCoubViewActivity implements CoubFeedController.CoubFeedProviderListener
{
    public static final String EXTRA_OVERLAY_TYPE = "extra_overlay_type";
    public static final String EXTRA_FEED = "extra_feed";
    public static final String EXTRA_SEARCH_STRING = "extra_search_string";
    public static final String EXTRA_FEED_TYPE = "extra_feed_type";
    public static final String EXTRA_SUGGESTION_LIST = "extra_suggestion_list";
    public static final String EXTRA_TAG = "extra_tag";
    /**
     * Feed type codes read from EXTRA_FEED_TYPE. WRONG_FEED is the default when the extra is
     * absent and yields no controller.
     */
    public static final int WRONG_FEED = -1;
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_FEED = 3;
    public static final int SUGGESTION_FEED = 4;
    /**
     * Number of items per page for every controller created here.
     */
    private static final int PAGE_SIZE = 8;
    private OverlayType mode;
    private FeedStackController feedStackController;
    /**
     * -1 means no particular item to open on.
     */
    private int startCoubId;
    /**
     * Replaced in onCreate by the strategy that matches the requested mode.
     */
    private OverlayChoosingStrategy overlayChoosingStrategy = new ExtendedFullscreenOverlayStrategy();
    private String permalink;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing id gives -1, which onStart treats as loading from the top unless a permalink
        // is set.
        startCoubId = getIntent().getIntExtra("extra_coub_id", -1);
        mode = (OverlayType) getIntent().getSerializableExtra(EXTRA_OVERLAY_TYPE);

        // Any mode other than EXTENDED, including a missing extra, falls back to FULLSCREEN with
        // the single-view strategy.
        if (OverlayType.EXTENDED.equals(mode))
        {
            overlayChoosingStrategy = new ExtendedFullscreenOverlayStrategy();
        }
        else
        {
            mode = OverlayType.FULLSCREEN;
            overlayChoosingStrategy = new SingleViewOverlayStrategy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Fullscreen follows orientation: on in landscape, off otherwise.
        setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private CoubFeedController createProvider()
    {
        CoubFeedController coubFeedController = null;

        // Each case leaves the controller null, and so makes onStart finish, when its required
        // extras are missing.
        switch (getIntent().getIntExtra(EXTRA_FEED_TYPE, WRONG_FEED))
        {
            default:
            case WRONG_FEED:
                break;

            case TYPE_CHANNEL:

                // Both the id and the permalink must be present; the filter defaults to ALL.
                if (getIntent().hasExtra("extra_id") && getIntent().hasExtra("extra_user_permalink"))
                {
                    int channelId = getIntent().getIntExtra("extra_id", 0);
                    String channelPermalink = getIntent().getStringExtra("extra_user_permalink");
                    int feedFilterOrdinal = getIntent().getIntExtra("extra_feed_filter_type", 0);
                    FeedFilterType feedFilterType = FeedFilterType.ALL;
                    int index = 0;

                    // Picks the FeedFilterType at the stored index in values(); an out-of-range
                    // index leaves ALL.
                    for (FeedFilterType type : FeedFilterType.values())
                    {
                        if (index++ == feedFilterOrdinal)
                        {
                            feedFilterType = type;
                            break;
                        }
                    }

                    // The last argument is a string that differs per feed, e.g. "channel_42" for
                    // channel 42.
                    coubFeedController = new CoubFeedController(this, PAGE_SIZE, false, "channel_" + channelId);
                    coubFeedController.setDataProvider(CoubPagedDataProvider.createChannelFeedProvider(channelPermalink, feedFilterType));
                }

                break;

            case TYPE_SEARCH:
                String searchStr = getIntent().getStringExtra(EXTRA_SEARCH_STRING);

                if (searchStr == null)
                {
                    break;
                }

                coubFeedController = new CoubFeedController(this, PAGE_SIZE, false, "search_" + searchStr);
                coubFeedController.setDataProvider(CoubPagedDataProvider.createSearchFeedProvider(searchStr));

                break;

            case TYPE_TAG:
                if (!getIntent().hasExtra(EXTRA_TAG))
                {
                    break;
                }

                String tag = getIntent().getStringExtra(EXTRA_TAG);

                coubFeedController = new CoubFeedController(this, PAGE_SIZE, false, "tag_#" + tag);
                coubFeedController.setDataProvider(CoubPagedDataProvider.createTagFeedProvider(tag));

                break;

            case TYPE_FEED:
                String feed = getIntent().getStringExtra(EXTRA_FEED);

                if (feed == null)
                {
                    break;
                }

                coubFeedController = new CoubFeedController(this, PAGE_SIZE, false, feed);
                coubFeedController.setDataProvider(CoubPagedDataProvider.createCommonFeedProvider(feed));

                break;
            case SUGGESTION_FEED:
                // Kept in a field, unlike the other cases' values, because onStart checks it to
                // decide how to load the first page.
                permalink = getIntent().getStringExtra("extra_user_permalink");
                ArrayList<CoubSuggestion> coubs = getIntent().getParcelableArrayListExtra(EXTRA_SUGGESTION_LIST);
                coubFeedController = new CoubFeedController(this, PAGE_SIZE, false, "suggestion");
                coubFeedController.setDataProvider(CoubPagedDataProvider.createSuggestionFeedProvider(permalink, coubs));

                break;
        }

        return coubFeedController;
    }

    @Override
    public void onBackPressed()
    {
        // Back goes to the feed stack first. If the stack does not consume it, the mode steps
        // back, and the strategy's exception at the first mode is what lets the activity close.
        try
        {
            if (!feedStackController.handleBackPressed())
            {
                setMode(overlayChoosingStrategy.getPreviousOverlayView(mode));
            }
        }
        catch (CannotChangeOverlayException e)
        {
            stopPlaying();
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The provider and view are rebuilt on each onStart from the intent and the current
        // startCoubId.
        final CoubFeedController provider = createProvider();

        if (provider == null)
        {
            finish();
            return;
        }

        provider.setCoubListener(this);
        final FeedView<CoubCardView, CoubVO> feedView = new FeedView<CoubCardView, CoubVO>(this);
        feedView.setController(provider);
        setContentView(feedView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        feedStackController = new FeedStackController(null);
        feedStackController.addFeed(feedView);
        feedStackController.setMode(mode);

        // A start id or a suggestion permalink means the first page must contain a specific item;
        // otherwise loading starts from the top. startCoubId can still be -1 here when only the
        // permalink is set.
        if (startCoubId == -1 && StringUtils.isEmpty(permalink))
        {
            provider.loadFirstPage();
        }
        else
        {
            provider.loadFirstPageWithCoubOnIt(startCoubId);
        }

        setFullscreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        startPlaying();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        stopPlaying();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        stopPlaying();
    }

    @Override
    protected void startPlaying()
    {
        // Nothing plays until onStart has built the stack and it has an active feed view.
        if (feedStackController != null && feedStackController.getActiveFeedView() != null)
        {
            feedStackController.onStart();
        }
    }

    @Override
    protected void stopPlaying()
    {
        // The null check covers onPause and onStop when onStart finished early for a missing feed.
        if (feedStackController != null)
        {
            feedStackController.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saves the playing card's id and also stores it in the field, so the next onStart opens
        // on that card.
        if (feedStackController.getCurrentStartedCoubCard() != null)
        {
            startCoubId = feedStackController.getCurrentStartedCoubCard().getCoub().id;
            outState.putInt("startCoubId", startCoubId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the id, or -1 when none was saved. On Android this callback runs after onStart,
        // so the value takes effect at the next onStart.
        startCoubId = savedInstanceState.getInt("startCoubId", -1);
    }

    @Override
    public void onCoubClicked(CoubCardView view)
    {
        // Only a click on the card that is currently playing changes the mode.
        if (feedStackController.getCurrentStartedCoubCard() == view)
        {
            try
            {
                // At the last mode the strategy throws and the click is ignored.
                setMode(overlayChoosingStrategy.getNextOverlayView(mode));
            }
            catch (CannotChangeOverlayException e)
            {

            }
        }
    }

    private void setMode(OverlayType mode)
    {
        // Setting the same mode does nothing. A change is pushed to the stack, and orientation is
        // handed back to the sensor.
        if (this.mode != mode)
        {
            this.mode = mode;
            feedStackController.setMode(mode);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

}
