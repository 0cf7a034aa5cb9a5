package app.di2;

import androidx.lifecycle.ViewModel;

import com.evnelor.android.best.BestViewModel;
import com.evnelor.android.presentation.misara.MisaRaViewModel;
import com.evnelor.core.repository.BestRepository;
import com.evnelor.core.repository.BestRepositoryImpl;
import com.evnelor.core.service.CoubApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.request.GetBestUseCase;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * The feeds area's part of the hand-written component: its singletons (one set per singleton
 * component) and the view models of the best-items overview and the best of a year, which
 * AppComponent's view-model component lists through {@link #viewModels}. (The feed list's own
 * fields and view model are the start's, in StartGraph.)
 */
final class FeedsGraph {

    private static final String[] VIEW_MODELS = {
            "com.evnelor.android.presentation.misara.MisaRaViewModel",
            "com.evnelor.android.best.BestViewModel",
    };

    final Provider<BestRepository> bestRepository;

    FeedsGraph(Supplier<CoubApi> coubApi) {
        this.bestRepository = DoubleCheck.provider(() -> new BestRepositoryImpl(coubApi.get()));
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
        map.put(VIEW_MODELS[0], () -> new MisaRaViewModel(bestRepository.get()));
        map.put(VIEW_MODELS[1], () -> new BestViewModel(new GetBestUseCase(bestRepository.get())));
        return map;
    }
}
