/*
 * Serves the items area's injections from suppliers that the singleton component passes in. The
 * three nested interfaces carry default inject methods, so a component only has to implement
 * itemsGraph() to gain them, and each call reaches back into this graph's suppliers. Nothing here
 * is memoized. Presenters, players, data-source factories and the orientation locker are built
 * anew on every injection, while repositories are whatever the suppliers return.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.evnelor.android.channelProfile.ChannelProfileFragment;
import com.evnelor.android.channelProfile.ProfileActivity;
import com.evnelor.android.channelProfile.settings.ChannelSettingsViewModel;
import com.evnelor.android.mvp.presenter.ChannelProfilePresenter;
import com.evnelor.android.singleCoub.SingleCoubActivity;
import com.evnelor.android.ui.BkgCoubContainer;
import com.evnelor.android.ui.SuggestionsActivity;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.repository.SmartFeedRepository;
import com.evnelor.core.service.SessionManager;

import java.util.function.Supplier;

import app.base.BkgCoubContainerAccessors;
import app.base.BkgCoubContainerInjector;
import app.base.SuggestionsInjector;
import app.changecover.ChannelProfileFragmentInjector;
import app.changecover.ProfileActivityInjector;
import app.auth.FacebookLoginHelper;
import app.auth.VkAuthHelper;
import app.changecover.ProfileActivityInjections;
import app.di.GoogleSignInModule;
import app.evnelor.VideoCacheManager;
import app.evnelor.VideoPlayerController;
import app.presenter.ChannelMediaPresenter;
import app.presenter.ChannelSettingsPresenter;
import app.resources2.OrientationLocker;
import di.modules.DataSourceModule;
import di.modules.ExoPlayerProvider;
import di.modules.PlayerModule;

/**
 * The items area's part of the hand-written component: the item page (SuggestionsActivity), one
 * item (SingleCoubActivity, through the activity component's inject(base.HiltActivity)), the
 * channel profile (ProfileActivity and its ChannelProfileFragment) and the channel header's cover
 * (BkgCoubContainer), and the channel settings' view model. AppComponent's singleton builds one from what it already provides; its
 * activity, fragment and view components implement Activities, Fragments and Views and hand back
 * this graph.
 */
final class ItemsGraph {

    /**
     * Because these interfaces are nested in ItemsGraph, their default methods can read its
     * private suppliers directly through itemsGraph().
     */
    interface Activities extends SuggestionsInjector, ProfileActivityInjector {
        ItemsGraph itemsGraph();

        @Override
        default void injectSuggestions(SuggestionsActivity activity) {
            activity.coubRepository = itemsGraph().coubRepository.get();
        }

        /**
         * Each injection builds a new ChannelMediaPresenter, so a recreated activity gets a fresh
         * presenter over whatever the channels supplier returns.
         */
        @Override
        default void inject(ProfileActivity activity) {
            ProfileActivityInjections.setPresenter(activity,
                    new ChannelMediaPresenter(itemsGraph().channelsRepository.get()));
        }
    }

    interface Fragments extends ChannelProfileFragmentInjector {
        ItemsGraph itemsGraph();

        /**
         * The presenter is new per injection and takes the context supplier's value as it is,
         * whereas the cover view converts that value to the Application.
         */
        @Override
        default void inject(ChannelProfileFragment fragment) {
            ItemsGraph g = itemsGraph();
            fragment.channelProfilePresenter = new ChannelProfilePresenter(g.context.get(),
                    g.sessionManager.get(), g.channelsRepository.get());
        }
    }

    interface Views extends BkgCoubContainerInjector {
        ItemsGraph itemsGraph();

        /** The cover plays on a player of its own. */
        @Override
        default void injectBkgCoubContainer(BkgCoubContainer view) {
            // The cast assumes the application context is an Application. Each call makes new
            // PlayerModule and DataSourceModule instances for the view's player and data-source
            // factory.
            Application application = (Application) itemsGraph().context.get().getApplicationContext();
            BkgCoubContainerAccessors.setPlayer(view,
                    ExoPlayerProvider.provideExoPlayer(new PlayerModule(), application));
            BkgCoubContainerAccessors.setDataSourceFactory(view,
                    new DataSourceModule().provideDataSourceFactory(application));
        }
    }

    /**
     * Held unresolved: nothing is fetched until an injection or channelSettingsViewModel calls
     * get().
     */
    private final Supplier<Context> context;
    private final Supplier<SessionManager> sessionManager;
    private final Supplier<CoubRepository> coubRepository;
    private final Supplier<ChannelsRepository> channelsRepository;
    private final Supplier<SmartFeedRepository> smartFeedRepository;
    private final Supplier<VideoPlayerController> videoPlayerController;
    private final Supplier<VideoCacheManager> videoCacheManager;

    ItemsGraph(Supplier<Context> context, Supplier<SessionManager> sessionManager,
            Supplier<CoubRepository> coubRepository, Supplier<ChannelsRepository> channelsRepository,
            Supplier<SmartFeedRepository> smartFeedRepository, Supplier<VideoPlayerController> videoPlayerController,
            Supplier<VideoCacheManager> videoCacheManager) {
        this.context = context;
        this.sessionManager = sessionManager;
        this.coubRepository = coubRepository;
        this.channelsRepository = channelsRepository;
        this.smartFeedRepository = smartFeedRepository;
        this.videoPlayerController = videoPlayerController;
        this.videoCacheManager = videoCacheManager;
    }

    /** The view model of the channel settings screen, by class name in AppComponent's view-model maps. */
    static final String CHANNEL_SETTINGS_VIEW_MODEL =
            "com.evnelor.android.channelProfile.settings.ChannelSettingsViewModel";

    /** Its presenter links and unlinks the channel's social accounts. */
    ViewModel channelSettingsViewModel(SavedStateHandle savedStateHandle) {
        // A new module, presenter and set of sign-in helpers is made for each view model. The
        // Google API client is built against the Application rather than the supplied context.
        GoogleSignInModule google = new GoogleSignInModule();
        Application application = (Application) context.get().getApplicationContext();
        return new ChannelSettingsViewModel(channelsRepository.get(),
                new ChannelSettingsPresenter(google.provideAuthStorage(), new VkAuthHelper(),
                        google.provideGoogleSignInApi(), google.provideGoogleApiClient(application),
                        new FacebookLoginHelper()),
                savedStateHandle);
    }

    /** The activity component's inject(base.HiltActivity) hands its screens here; the remixes screen has no fields. */
    void inject(base.HiltActivity activity) {
        // Other activity types pass through untouched. Only SingleCoubActivity has fields set
        // here, and they are assigned directly, so they must not be private.
        if (activity instanceof SingleCoubActivity) {
            SingleCoubActivity screen = (SingleCoubActivity) activity;
            screen.coubRepository = coubRepository.get();
            screen.smartFeedRepository = smartFeedRepository.get();
            screen.coubPlayer = videoPlayerController.get();
            screen.coubLoader = videoCacheManager.get();
            // A new locker is made per screen instance, unlike the player controller and cache
            // manager, which come from the suppliers.
            screen.orientationManager = new OrientationLocker();
        }
    }
}
