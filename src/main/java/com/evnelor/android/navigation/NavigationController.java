/*
 * Builds the navigation list for Epoxy: one menu model holding the session's channels and current
 * channel, then one model per community. The session and the community list are replaced through
 * the Consumers handed out here, and each Consumer stores the new value and requests a rebuild.
 * Clicks from the built models leave through four relays that the constructor creates once and
 * every rebuild reuses. Callers subscribe to these relays through the getters.
 */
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
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;
import timber.log.Timber;
import com.airbnb.epoxy.EpoxyController;
import com.jakewharton.rxrelay2.PublishRelay;
import unnamed.ry1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NavigationController extends EpoxyController {
    public static final String ID_NAVIGATION_MENU = "id_navigation_menu";
    public static final Companion Companion = new Companion(null);

    /**
     * Both flags start true, and the private collapse Consumers flip them, each flip requesting a
     * rebuild.
     */
    public boolean channelsCollapsed;
    public boolean menuCollapsed;
    /**
     * Set only by consumeSession; null before that and whenever the holder carries no value, which
     * gives the menu null channel data.
     */
    public SessionVO session;

    /**
     * Starts from CollectionsKt.a() until consumeCommunities supplies a list.
     */
    public List<Community> communityList = CollectionsKt.a();
    /**
     * Created once, so subscribers keep getting events across rebuilds because each new model
     * receives the same relay.
     */
    public final PublishRelay<Community> communityClicks;
    public final PublishRelay<Community> subscribeSwitchClicks;
    public final PublishRelay<ry1> menuItemClicks;
    public final PublishRelay<ChannelVO> channelChanges;

    @Inject
    public NavigationController() {
        super();

        PublishRelay<Community> communityRelay = PublishRelay.b();
        this.communityClicks = communityRelay;

        PublishRelay<Community> subscribeSwitchRelay = PublishRelay.b();
        this.subscribeSwitchClicks = subscribeSwitchRelay;

        PublishRelay<ry1> menuItemRelay = PublishRelay.b();
        this.menuItemClicks = menuItemRelay;

        PublishRelay<ChannelVO> channelRelay = PublishRelay.b();
        this.channelChanges = channelRelay;

        this.channelsCollapsed = true;
        this.menuCollapsed = true;
    }

    @Override
    public void buildModels() {
        Timber.a("building models", new Object[0]);
        NavigationMenuModel menuModel = new NavigationMenuModel();
        menuModel.id(ID_NAVIGATION_MENU);
        SessionVO tempSession = this.session;
        menuModel.channels(tempSession != null ? tempSession.getChannels() : null);
        tempSession = this.session;
        menuModel.currentChannel(tempSession != null ? tempSession.getCurrentChannel() : null);
        menuModel.channelChanges(this.channelChanges);
        menuModel.menuItemClicks(this.menuItemClicks);
        menuModel.addTo(this);

        // Each community model is keyed by the community id, while the menu uses the fixed
        // ID_NAVIGATION_MENU key.
        for (Community communityItem: this.communityList) {
            CommunityModel item = new CommunityModel();
            item.id(new Number[]{Integer.valueOf(communityItem.getId())});
            item.community(communityItem);
            item.communityClicks(this.communityClicks);
            item.subscribeSwitchClicks(this.subscribeSwitchClicks);
            item.addTo(this);
        }

    }

    private Consumer<ry1> consumeMenuCollapse() {
        return new Consumer<ry1>() {
            @Override
            public final void accept(ry1 it) {
                NavigationController navigationController = NavigationController.this;
                // Toggles instead of setting, so each event flips the state and two events leave
                // it unchanged.
                navigationController.menuCollapsed = !navigationController.menuCollapsed;
                requestModelBuild();
            }
        };
    }

    private Consumer<ry1> consumeChannelsCollapse() {
        return new Consumer<ry1>() {
            @Override
            public final void accept(ry1 it) {
                NavigationController navigationController = NavigationController.this;
                navigationController.channelsCollapsed = !navigationController.channelsCollapsed;
                requestModelBuild();
            }
        };
    }

    public Consumer<ValueHolder<SessionVO>> consumeSession() {
        return new Consumer<ValueHolder<SessionVO>>() {
            @Override
            public final void accept(ValueHolder<SessionVO> it) {
                // The log shows the title of the incoming session's current channel, or null when
                // there is no session or channel.
                StringBuilder stringBuilder = new StringBuilder().append("session updated, current channel is ");
                SessionVO currentSession = it.getValue();
                Shareable shareChannel = currentSession != null ? currentSession.getCurrentChannel() : null;
                Timber.a(stringBuilder.append(shareChannel != null ? shareChannel.title : null).toString(), new Object[0]);
                // Stored even when null, which clears the channel data on the next build.
                session = it.getValue();
                requestModelBuild();
            }
        };
    }

    public Consumer<List<Community>> consumeCommunities() {
        return new Consumer<List<Community>>() {
            @Override
            public final void accept(List it) {
                // Keeps the caller's list itself; buildModels iterates it, so the list must not be
                // null.
                communityList = it;
                requestModelBuild();
            }
        };
    }

    public final PublishRelay<Community> getCommunityClicks() {
        return this.communityClicks;
    }

    public final PublishRelay<Community> getSubscribeSwitchClicks() {
        return this.subscribeSwitchClicks;
    }

    public final PublishRelay<ry1> getMenuItemClicks() {
        return this.menuItemClicks;
    }

    public final PublishRelay<ChannelVO> getChannelChanges() {
        return this.channelChanges;
    }

    /**
     * Holds no state; the marker-taking constructor used for the static field only delegates to
     * the no-argument one.
     */
    public static final class Companion {

        public Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
