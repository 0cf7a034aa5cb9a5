/*
 * Wires the application object, the main activity, two feed fragments and two view models. It
 * draws on a Singletons view of the enclosing component plus an ApiModule. Singletons methods are
 * called each time a value is needed, so this graph keeps no copies of their results. What it owns
 * are the providers created in the constructor, all memoized except the stories-offers registry.
 * The notification helper reaches three places: App's field, each FcmWorker, and notifier().
 */
package app.di2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;

import com.evnelor.android.App;
import com.evnelor.android.FcmWorker;
import com.evnelor.android.editor.data.repository.MediaSourceRepository;
import com.evnelor.android.fragments.feed.FeedFragment;
import com.evnelor.android.fragments.feed.FeedViewModel;
import com.evnelor.android.fragments.feed.SmartFeedFragment;
import com.evnelor.android.mvp.presenter.MainPresenter;
import com.evnelor.android.offers.BestBannerOffer;
import com.evnelor.android.presentation.navigation.NavigationViewModel;
import com.evnelor.android.ui.MainActivity;
import com.evnelor.core.repository.AccountSettingsRepository;
import com.evnelor.core.repository.BestRepositoryImpl;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.repository.SmartFeedRepositoryImpl;
import com.evnelor.core.repository.StoriesRepository;
import com.evnelor.core.repository.TorusRepository;
import com.evnelor.core.repository.TorusRepository_Factory;
import com.evnelor.core.repository.UserRepository;
import com.evnelor.core.service.LogoutJobWorker;
import com.evnelor.core.service.LogoutJobWorker_AssistedFactory_Impl;
import com.evnelor.core.service.LogoutJobWorker_Factory;
import com.evnelor.core.service.SessionManager;
import com.evnelor.core.service.SessionWorker;
import com.evnelor.core.service.SessionWorker_AssistedFactory_Impl;
import com.evnelor.core.service.SessionWorker_Factory;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import analytics.AnalyticsTracker;
import app.analytics.AnalyticsService;
import app.auth.VkAuthHelper;
import app.base.MainActivityMembersInjector;
import app.chat.ChatRepository;
import app.evnelor.VideoCacheManager;
import app.evnelor.VideoPlayerController;
import app.feed.FeedViewHolderFactory;
import app.graphql2.GraphqlApi;
import app.notify.NotificationHelper;
import app.notify.Notifier;
import app.resources2.PlayerControls;
import app.socket.WebSocketConnection;
import app.stories.StoriesInteractor;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import di.modules.ApiModule;
import di.modules.DataSourceModule;
import di.modules.PlayerModule;
import di.modules.TorusApiProvider;
import feed.additional.FeaturedStoriesOffer;
import feed.additional.FriendsStoriesOffer;
import feed.additional.StoriesOffersRegistry;
import work.AppWorkerFactory;

/**
 * The start's part of the hand-written component: the application's fields (App), the main
 * screen (MainActivity and its presenter) and the feed fragment its Feed and Popular tabs hold,
 * with the singletons only these use. AppComponent's singleton builds one and hands it what it
 * already provides.
 */
final class StartGraph {

    /**
     * Every call goes back to the implementing component, and this graph stores none of the
     * results.
     */
    interface Singletons {
        Context context();

        SessionManager sessionManager();

        CoubRepository coubRepository();

        ChannelsRepository channelsRepository();

        AccountSettingsRepository accountSettingsRepository();

        StoriesRepository storiesRepository();

        UserRepository userRepository();

        ChatRepository chatRepository();

        WebSocketConnection webSocketConnection();

        PlayerControls playerControls();

        MediaSourceRepository mediaSourceRepository();

        VideoPlayerController videoPlayerController();

        VideoCacheManager videoCacheManager();

        com.evnelor.core.repository.CommunityRepository communityRepository();

        com.evnelor.core.storage.CommunitiesDatabase communitiesDatabase();

        app.wallet.WalletSync walletSync();
    }

    private final Singletons s;
    private final ApiModule apiModule;

    private final Provider<AnalyticsTracker> analytics;
    private final Provider<VkAuthHelper> vkAuthHelper = DoubleCheck.provider(VkAuthHelper::new);
    private final Provider<TorusRepository> torusRepository;
    private final Provider<NotificationHelper> notificationHelper;
    private final Provider<AppWorkerFactory> workerFactory;
    private final Provider<StoriesOffersRegistry> storiesOffersRegistry;
    private final Provider<FeedViewHolderFactory> feedViewHolderFactory;

    StartGraph(Singletons singletons, ApiModule apiModule) {
        this.s = singletons;
        this.apiModule = apiModule;
        // The first get(), made in injectApp, builds the analytics service from the Application
        // and the channels and session singletons.
        analytics = DoubleCheck.provider(() -> new AnalyticsService(application(), s.channelsRepository(),
                s.sessionManager()));
        // The Torus API is created from apiModule only when the repository is first needed, and
        // once per graph.
        torusRepository = DoubleCheck.provider(() -> TorusRepository_Factory.newInstance(s.context(),
                TorusApiProvider.provideTorusApi(apiModule)));
        notificationHelper = DoubleCheck.provider(() -> new NotificationHelper(s.context(), s.channelsRepository()));
        // The factory and its map are built once. Each entry's provider, however, makes a new
        // assisted factory on every get().
        workerFactory = DoubleCheck.provider(() -> {
            Map<String, javax.inject.Provider<? extends WorkerAssistedFactory<? extends ListenableWorker>>> factories =
                    new HashMap<>();
            factories.put(SessionWorker.class.getName(),
                    () -> new SessionWorker_AssistedFactory_Impl(new SessionWorker_Factory(s::channelsRepository)));
            factories.put(LogoutJobWorker.class.getName(),
                    () -> new LogoutJobWorker_AssistedFactory_Impl(LogoutJobWorker_Factory.create()));
            // account: the push worker FcmListeningService enqueues
            factories.put(FcmWorker.class.getName(), () -> (WorkerAssistedFactory<FcmWorker>) (context, params) ->
                    new FcmWorker(context, params, notificationHelper.get(), s.coubRepository()));
            return new AppWorkerFactory(factories);
        });
        // Unscoped: each card feed reads the banners saved by the latest start as it is built.
        storiesOffersRegistry = () -> {
            StoriesInteractor interactor = new StoriesInteractor(s.storiesRepository(), GraphqlApi.Companion.create());
            return new StoriesOffersRegistry(new FeaturedStoriesOffer(s.context(), interactor),
                    new FriendsStoriesOffer(s.context(), interactor), new BestBannerOffer(s.context()));
        };
        // One FeedViewHolderFactory is built per graph. Its player, data-source factory and
        // SmartFeedRepositoryImpl are created inside it once and are not shared with any
        // singleton.
        feedViewHolderFactory = DoubleCheck.provider(() -> new FeedViewHolderFactory(
                new PlayerModule().providePlayer(application()),
                new DataSourceModule().provideDataSourceFactory(application()),
                s.coubRepository(),
                new SmartFeedRepositoryImpl(apiModule.provideCoubApi(), apiModule.provideSmartFeedApi()),
                s.videoPlayerController(), s.videoCacheManager(), s.playerControls()));
    }

    /**
     * The cast assumes the application context is an Application.
     */
    private Application application() {
        return (Application) s.context().getApplicationContext();
    }

    /**
     * Looked up from the context on each call rather than held.
     */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(s.context());
    }

    /**
     * Returns, typed as Notifier, the same memoized helper that App and every FcmWorker receive.
     */
    Notifier notifier() {
        return notificationHelper.get();
    }

    // Members injection

    void injectApp(App app) {
        // If nothing has asked for them yet, the first gets in this method build the analytics
        // service, notification helper, Torus repository, VK helper and worker factory.
        AppFieldInjector.injectAccountSettingsRepository(app, s.accountSettingsRepository());
        AppFieldInjector.injectSessionStore(app, analytics.get());
        AppFieldInjector.injectChannelsRepository(app, s.channelsRepository());
        AppFieldInjector.injectMediaUploader(app, s.chatRepository());
        AppFieldInjector.injectCoubRepository(app, s.coubRepository());
        AppFieldInjector.injectMediaSourceRepository(app, s.mediaSourceRepository());
        AppFieldInjector.injectNotificationManager(app, notificationHelper.get());
        AppFieldInjector.injectSharedPreferences(app, preferences());
        AppFieldInjector.injectAnalytics(app, s.playerControls());
        AppFieldInjector.injectTorusRepository(app, torusRepository.get());
        AppFieldInjector.injectConfigProvider(app, vkAuthHelper.get());
        AppFieldInjector.injectImageLoader(app, workerFactory.get());
    }

    void inject(MainActivity activity) {
        MainActivityMembersInjector.injectAppSettings(activity, s.chatRepository());
        // Each injection gets a new MainPresenter with its own BestRepositoryImpl over the API
        // module's CoubApi, separate from FeedsGraph's memoized BestRepository.
        MainActivityMembersInjector.injectPresenter(activity, new MainPresenter(activity, s.webSocketConnection(),
                s.chatRepository(), new BestRepositoryImpl(apiModule.provideCoubApi()), s.userRepository()));
        MainActivityMembersInjector.injectPreferences(activity, preferences());
        // The web socket connection singleton goes both to the presenter and to the activity's
        // delegate field.
        MainActivityMembersInjector.injectDelegate(activity, s.webSocketConnection());
    }

    void inject(SmartFeedFragment fragment) {
        fragment.preferences = s.playerControls();
    }

    void inject(FeedFragment fragment) {
        // The registry is new for each fragment, while the view-holder factory is the one instance
        // every FeedFragment of this graph shares.
        fragment.offerChecker = storiesOffersRegistry.get();
        fragment.feedViewHolderFactory = feedViewHolderFactory.get();
    }

    // View models

    static Map<String, Boolean> viewModelKeys() {
        // Unlike the editor's and feeds' key maps, this HashMap keeps no order. Its keys must stay
        // the same class names that viewModels() uses.
        Map<String, Boolean> keys = new HashMap<>();
        keys.put(FeedViewModel.class.getName(), Boolean.TRUE);
        keys.put(NavigationViewModel.class.getName(), Boolean.TRUE);
        return keys;
    }

    Map<String, javax.inject.Provider<ViewModel>> viewModels() {
        Map<String, javax.inject.Provider<ViewModel>> map = new HashMap<>();
        // Each get() builds a new view model, and NavigationViewModel draws five values from the
        // singletons at that moment.
        map.put(FeedViewModel.class.getName(), () -> new FeedViewModel(s.coubRepository()));
        map.put(NavigationViewModel.class.getName(), () -> new NavigationViewModel(s.communityRepository(),
                s.communitiesDatabase(), s.sessionManager(), s.playerControls(), s.walletSync()));
        return map;
    }
}
