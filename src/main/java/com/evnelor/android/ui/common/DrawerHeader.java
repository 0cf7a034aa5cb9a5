/*
 * Header view that shows the session's current channel: its avatar, a background image and a
 * spinner listing all the session's channels. setSession must be called before anything else,
 * because it binds every view and installs the click and selection listeners that read the stored
 * session. Picking a different channel in the spinner shows the progress bar and asks CoubService
 * to switch channels. On success it only notifies the DrawerHeaderListener; on a service error it
 * hides the progress bar and moves the spinner back to the current channel. The screen string
 * prefixes analytics event names and goes into the profile intent.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.evnelor.android.R;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.model.ChangeChannelVO;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelNavigator;
import unnamed.ServiceSubscriber;
import unnamed.Analytics;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class DrawerHeader extends FrameLayout {
    private SessionVO session;
    /**
     * Empty by default, so without setScreen the profile event is tracked as
     * "_sidebarMenu_profile_touched".
     */
    private String screen = "";
    private DrawerHeaderListener listener;

    private RoundedImageView avatar;
    private Spinner channelSelector;
    private ProgressBar progressBar;
    private ImageView channelBackground;

    public DrawerHeader(final Context context) {
        this(context, null);
    }

    public DrawerHeader(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerHeader(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this view makes the layout's children reachable by the findViewById
        // lookups below.
        LayoutInflater.from(context).inflate(R.layout.drawer_header, this);
        avatar = (RoundedImageView) findViewById(R.id.avatar);
        channelSelector = (Spinner) findViewById(R.id.channel_selector);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        channelBackground = (ImageView) findViewById(R.id.channel_background);
    }

    /**
     * Expects a non-null session with a current channel. Each call rebinds all views and replaces
     * the spinner's adapter and selection listener.
     */
    public void setSession(SessionVO session) {
        progressBar.setVisibility(View.GONE);
        this.session = session;
        final int defaultAvatarIconSize = (int) getResources().getDimension(R.dimen.channel_settings_avatar_size);
        String avatarUrl = session.getCurrentChannel().avatarVersions.getUrl(defaultAvatarIconSize, defaultAvatarIconSize);
        // A null or empty URL falls back to the bundled default picture.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatar.setImageUrl(avatarUrl);
        } else {
            avatar.setImageResource(R.drawable.default_user_picture);
        }
        avatar.setOnClickListener(view -> openProfile());
        String url = session.getCurrentChannel().getBgImgUrl();
        final RequestOptions requestOptions = new RequestOptions()
                .a(R.drawable.feed_header_bg)
                .b(R.drawable.feed_header_bg);
        Glide.b(getContext()).a(url)
                .a(requestOptions)
                .a(channelBackground);

        ChannelVO currentChannelVO = session.getCurrentChannel();
        // This copy is used only to find the spinner position. Matching uses equals, the first
        // match wins, and position 0 is kept when nothing matches.
        List<ChannelVO> channels = new ArrayList<>(getSession().getChannels());
        int selectedIndex = 0;
        for (int i=0; i<channels.size(); i++) {
            if (channels.get(i).equals(currentChannelVO)) {
                selectedIndex = i;
                break;
            }
        }

        ArrayAdapter<ChannelVO> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, session.getChannels());
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        channelSelector.setAdapter(adapter);
        // The selection is set before the listener is attached. Any report of it reaching the
        // listener stops at the id check at the top of onItemSelected.
        channelSelector.setSelection(selectedIndex);
        channelSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos, final long l) {
                // Matches by id rather than equals. Picking the channel that is already current,
                // including the reselection done after an error, does nothing.
                if (getSession().getChannels().get(pos).id == getSession().getCurrentChannel().id) return;
                // Progress stays visible until setSession is called again; the error path hides
                // it and restores the current channel in the spinner.
                progressBar.setVisibility(View.VISIBLE);
                Analytics.trackEvent("sidebar_accountItem_touched");
                // The id is read from the session's own list at the picked position, which is the
                // same list the adapter shows.
                CoubService.getInstance().changeChannel(getSession().getChannels().get(pos).id, new ServiceSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The response is cast but none of its fields are read, and the listener's
                        // callback takes no arguments.
                        this.notifyChannelChanged((ChangeChannelVO) o);
                    }

                    @Override
                    protected void onServiceException(final CoubException.Service ex) {
                        Analytics.trackServiceError("changeChannel", ex);
                        progressBar.setVisibility(View.GONE);
                        // Moving the spinner back to the current channel re-enters onItemSelected,
                        // which returns early because the ids now match.
                        List<ChannelVO> sessionChannels = getSession().getChannels();
                        for (int i = 0; i < sessionChannels.size(); i++) {
                            if (sessionChannels.get(i).id == getSession().getCurrentChannel().id) {
                                channelSelector.setSelection(i);
                                break;
                            }
                        }
                    }

                    public void notifyChannelChanged(ChangeChannelVO data) {
                        // The listener is optional; without one, a successful switch has no
                        // visible effect here.
                        if (listener != null) {
                            listener.onChannelChanged();
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
    }

    public void setDrawerHeaderListener(DrawerHeaderListener listener) {
        this.listener = listener;
    }

    private void openProfile() {
        Analytics.trackEvent(screen + "_sidebarMenu_profile_touched");
        // session is always set by the time this runs, because the avatar click listener is only
        // attached inside setSession.
        getContext().startActivity(ChannelNavigator
                .getInstance().createChannelIntent(getContext(), session.getCurrentChannel().permalink, screen));
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public SessionVO getSession() {
        return session;
    }

    /**
     * Called once for each successful channel change, with no data about the new channel.
     */
    public interface DrawerHeaderListener {
        void onChannelChanged();
    }
}
