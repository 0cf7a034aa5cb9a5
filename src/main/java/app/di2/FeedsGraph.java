package app.di2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evnelor.android.best.BestViewModel;
import com.evnelor.android.fragments.feed.FeedViewModel;
import com.evnelor.android.offers.BestBannerOffer;
import com.evnelor.android.presentation.misara.MisaRaViewModel;
import com.evnelor.core.repository.BestRepository;
import com.evnelor.core.repository.BestRepositoryImpl;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.repository.SmartFeedRepository;
import com.evnelor.core.repository.SmartFeedRepositoryImpl;
import com.evnelor.core.repository.StoriesRepository;
import com.evnelor.core.service.CoubApi;
import com.evnelor.core.service.SmartFeedApi;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.evnelor.VideoCacheManager;
import app.evnelor.VideoPlayerController;
import app.graphql2.GraphqlApi;
import app.request.GetBestUseCase;
import app.resources2.PlayerControls;
import app.stories.StoriesInteractor;
import app.stories.StoriesModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import di.modules.DataSourceModule;
import di.modules.PlayerModule;
import feed.additional.FeaturedStoriesOffer;
import feed.additional.FriendsStoriesOffer;
import feed.additional.StoriesOffersRegistry;

/**
 * The feeds area's part of the hand-written component: its singletons (one set per singleton
 * component) and the view models of the feed list, the best-items overview and the best of a
 * year, which AppComponent's view-model component lists through {@link #viewModels}.
 */
final class FeedsGraph {

    private static final String[] VIEW_MODELS = {
            "com.evnelor.android.fragments.feed.FeedViewModel",
            "com.evnelor.android.presentation.misara.MisaRaViewModel",
            "com.evnelor.android.best.BestViewModel",
    };

    private final Supplier<Context> context;
    private final Supplier<CoubRepository> coubRepository;
    private final Supplier<PlayerControls> playerControls;
    private final Supplier<VideoPlayerController> videoPlayerController;
    private final Supplier<VideoCacheManager> videoCacheManager;

    final Provider<BestRepository> bestRepository;
    final Provider<SmartFeedRepository> smartFeedRepository;
    /** The player and data source the feed's featured-stories strip plays with. */
    final Provider<SimpleExoPlayer> player;
    final Provider<DataSource.Factory> dataSourceFactory;
    /** The inserts a feed page may get: featured and friends' stories, the best-of banner. */
    final Provider<StoriesOffersRegistry> storiesOffers;

    FeedsGraph(Supplier<Context> context, Supplier<CoubRepository> coubRepository, Supplier<CoubApi> coubApi,
            Supplier<SmartFeedApi> smartFeedApi, Supplier<StoriesRepository> storiesRepository,
            Supplier<PlayerControls> playerControls, Supplier<VideoPlayerController> videoPlayerController,
            Supplier<VideoCacheManager> videoCacheManager) {
        this.context = context;
        this.coubRepository = coubRepository;
        this.playerControls = playerControls;
        this.videoPlayerController = videoPlayerController;
        this.videoCacheManager = videoCacheManager;
        this.bestRepository = DoubleCheck.provider(() -> new BestRepositoryImpl(coubApi.get()));
        this.smartFeedRepository = DoubleCheck.provider(
                () -> new SmartFeedRepositoryImpl(coubApi.get(), smartFeedApi.get()));
        this.player = DoubleCheck.provider(() -> new PlayerModule().providePlayer(application()));
        this.dataSourceFactory = DoubleCheck.provider(
                () -> new DataSourceModule().provideDataSourceFactory(application()));
        this.storiesOffers = DoubleCheck.provider(() -> {
            StoriesInteractor interactor = new StoriesModule().createStoriesInteractor(storiesRepository.get(),
                    GraphqlApi.Companion.create());
            return new StoriesOffersRegistry(new FeaturedStoriesOffer(context.get(), interactor),
                    new FriendsStoriesOffer(context.get(), interactor), new BestBannerOffer(context.get()));
        });
    }

    private Application application() {
        return (Application) context.get().getApplicationContext();
    }

    static Map<String, Boolean> viewModelKeys() {
        Map<String, Boolean> keys = new LinkedHashMap<>();
        for (String name : VIEW_MODELS) {
            keys.put(name, Boolean.TRUE);
        }
        return keys;
    }

    Map<String, javax.inject.Provider<ViewModel>> viewModels() {
        Map<String, javax.inject.Provider<ViewModel>> map = new LinkedHashMap<>();
        map.put(VIEW_MODELS[0], () -> new FeedViewModel(coubRepository.get()));
        map.put(VIEW_MODELS[1], () -> new MisaRaViewModel(bestRepository.get()));
        map.put(VIEW_MODELS[2], () -> new BestViewModel(new GetBestUseCase(bestRepository.get())));
        return map;
    }
}
