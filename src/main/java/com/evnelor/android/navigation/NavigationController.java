package com.evnelor.android.navigation;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.Shareable;

import java.util.List;

import javax.inject.Inject;

import unnamed.Community;
import unnamed.CommunityModel;
import unnamed.NavigationMenuModel;
import unnamed.ValueHolder;
import unnamed.cz1;
import unnamed.fn1;
import unnamed.jd2;
import unnamed.lk;
import unnamed.n91;
import unnamed.ry1;
import unnamed.z12;

/**
 * Builds a single navigation menu model first, followed by one model per community. Clicks and
 * changes are exposed as relays for the fragment to subscribe to.
 */
public final class NavigationController extends lk {
    public static final String ID_NAVIGATION_MENU = "id_navigation_menu";
    public static final Companion Companion = new Companion(null);

    public boolean channelsCollapsed;
    public boolean menuCollapsed;
    public SessionVO session;

    /**
     * Starts from cz1.a() until consumeCommunities supplies a list.
     */
    public List<Community> communityList = cz1.a();
    public final n91<Community> communityClicks;
    public final n91<Community> subscribeSwitchClicks;
    public final n91<ry1> menuItemClicks;
    public final n91<ChannelVO> channelChanges;

    @Inject
    public NavigationController() {
        super();

        n91<Community> communityRelay = n91.b();
        this.communityClicks = communityRelay;

        n91<Community> subscribeSwitchRelay = n91.b();
        this.subscribeSwitchClicks = subscribeSwitchRelay;

        n91<ry1> menuItemRelay = n91.b();
        this.menuItemClicks = menuItemRelay;

        n91<ChannelVO> channelRelay = n91.b();
        this.channelChanges = channelRelay;

        // Both sections start collapsed.
        this.channelsCollapsed = true;
        this.menuCollapsed = true;
    }

    @Override
    public void buildModels() {
        jd2.a("building models", new Object[0]);
        NavigationMenuModel menuModel = new NavigationMenuModel();
        // Exactly one menu model is built, so a fixed id is enough.
        menuModel.id(ID_NAVIGATION_MENU);
        SessionVO tempSession = this.session;
        // Before the first session update the session is null, so channels and the current channel
        // are passed as null.
        menuModel.channels(tempSession != null ? tempSession.getChannels() : null);
        tempSession = this.session;
        menuModel.currentChannel(tempSession != null ? tempSession.getCurrentChannel() : null);
        menuModel.channelChanges(this.channelChanges);
        menuModel.menuItemClicks(this.menuItemClicks);
        menuModel.addTo(this);

        for (Community communityItem: this.communityList) {
            CommunityModel item = new CommunityModel();
            // Each model is keyed by community id, so ids must be unique within the list.
            item.id(new Number[]{Integer.valueOf(communityItem.getId())});
            item.community(communityItem);
            item.communityClicks(this.communityClicks);
            item.subscribeSwitchClicks(this.subscribeSwitchClicks);
            item.addTo(this);
        }

    }

    private fn1<ry1> consumeMenuCollapse() {
        return new fn1<ry1>() {
            @Override
            public final void accept(ry1 it) {
                NavigationController navigationController = NavigationController.this;
                // Each event flips the flag, so two events restore the original state.
                navigationController.menuCollapsed = !navigationController.menuCollapsed;
                requestModelBuild();
            }
        };
    }

    private fn1<ry1> consumeChannelsCollapse() {
        return new fn1<ry1>() {
            @Override
            public final void accept(ry1 it) {
                NavigationController navigationController = NavigationController.this;
                navigationController.channelsCollapsed = !navigationController.channelsCollapsed;
                requestModelBuild();
            }
        };
    }

    public fn1<ValueHolder<SessionVO>> consumeSession() {
        return new fn1<ValueHolder<SessionVO>>() {
            @Override
            public final void accept(ValueHolder<SessionVO> it) {
                StringBuilder stringBuilder = new StringBuilder().append("session updated, current channel is ");
                SessionVO currentSession = it.getValue();
                Shareable shareChannel = currentSession != null ? currentSession.getCurrentChannel() : null;
                jd2.a(stringBuilder.append(shareChannel != null ? shareChannel.title : null).toString(), new Object[0]);
                // The session is stored before the rebuild request so that buildModels reads the
                // new value.
                session = it.getValue();
                requestModelBuild();
            }
        };
    }

    public fn1<List<Community>> consumeCommunities() {
        return new fn1<List<Community>>() {
            @Override
            public final void accept(List it) {
                // The list is kept by reference, not copied.
                communityList = it;
                requestModelBuild();
            }
        };
    }

    public final n91<Community> getCommunityClicks() {
        return this.communityClicks;
    }

    public final n91<Community> getSubscribeSwitchClicks() {
        return this.subscribeSwitchClicks;
    }

    public final n91<ry1> getMenuItemClicks() {
        return this.menuItemClicks;
    }

    public final n91<ChannelVO> getChannelChanges() {
        return this.channelChanges;
    }

    public static final class Companion {

        public Companion() {
            super();
        }

        public Companion(z12 marker) {
            this();
        }

    }
}
