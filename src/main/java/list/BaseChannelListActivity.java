/*
 * Base screen for paged channel lists keyed by the "extra_id" intent extra. onCreate reads the id,
 * binds the toolbar and list view and logs a screen-shown event. Each onStart then refreshes the
 * header and builds a fresh ChannelAdapter over the data provider a subclass creates. A follow
 * change in any row repeats the header refresh and adapter rebuild, so the list reloads from its
 * first page.
 */
package list;

import android.os.Bundle;

import adapters.BaseArrayAdapter;
import app.analytics.Analytics;
import channels.ChannelAdapter;
import com.evnelor.android.R;
import com.evnelor.android.ui.common.PagedListView;
import com.evnelor.android.ui.common.lists.items.ChannelItem;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.service.PagedDataProvider;
import com.evnelor.core.widget.CoubToolbar;
import kotlin.Unit;
import session.SessionProvider;

public abstract class BaseChannelListActivity extends InjectableActivity implements SessionProvider {

    public CoubToolbar toolbar;

    public PagedListView listView;

    /**
     * Read only from the intent extra; subclasses use it when they build their data provider.
     */
    public int channelId;

    /**
     * Rows show only the follower count among channel stats.
     */
    public final ChannelItem.StatField[] channelTypes = {ChannelItem.StatField.FOLLOWERS};

    public ChannelsRepository channelsRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extra_id the screen closes; no layout is set, and toolbar and listView stay null.
        if (!getIntent().hasExtra("extra_id")) {
            finish();
            return;
        }

        // The default 0 is never returned here, because the extra's presence was checked above.
        channelId = getIntent().getIntExtra("extra_id", 0);
        setContentView(R.layout.activity_channel_list);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnNavigateBack(this::onToolbarBackPressed);

        listView = findViewById(R.id.listView);

        // Event name is the screen name plus a suffix; a screen named "followers" logs
        // "followers_screen_shown".
        Analytics.trackEvent(getScreenName() + "_screen_shown");
    }

    /**
     * Creates the data provider for the list
     */
    public abstract PagedDataProvider createDataProvider();

    /**
     * Sets new title for top bar
     *
     * @param title to be shown in top bar
     */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public abstract void refreshHeader();

    // Adapter
    public final void setupAdapter() {
        // A new provider on every call, so each rebuild starts from the first page rather than
        // reusing loaded pages.
        PagedDataProvider dataProvider = createDataProvider();

        final BaseArrayAdapter adapter = new ChannelAdapter(BaseChannelListActivity.this, channelTypes, BaseChannelListActivity.this, getScreenName()) {
            @Override
            public void onFollowingChanged(ChannelVO channel, boolean following) {
                // Following changes counts in the header and in the rows, so both the header and
                // the whole adapter are rebuilt.
                refreshHeader();
                refreshList(BaseChannelListActivity.this);
            }
        };
        // Passes the provider with a page size of 20 items.
        adapter.setDataProvider(dataProvider, 20);
        listView.setAdapter(adapter);
    }

    /**
     * Static entry the anonymous adapter uses to call back into the activity that owns it.
     */
    public static void refreshList(BaseChannelListActivity activity) {
        activity.setupAdapter();
    }

    // Toolbar
    private Unit onToolbarBackPressed() {
        onBackPressed();

        return Unit.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // listView stays null when onCreate finished early for a missing extra, so no header or
        // list work is attempted.
        if (listView == null) {
            return;
        }

        // Runs on every start, so returning to the screen reloads both header and list.
        refreshHeader();
        setupAdapter();
        ensureScheduled();
    }
}
