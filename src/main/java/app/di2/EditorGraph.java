/*
 * Builds and holds the editor area's shared objects and hands them out in three ways: to the
 * fields of its activity, its upload service and its error fragment, and to view-model providers
 * keyed by class name. Most fields are Dagger DoubleCheck providers. Each object is built on the
 * first get(), and the same instance comes back afterwards. The lambdas read other fields and
 * suppliers only when they run, so nothing is built while the graph is constructed. Per-screen
 * helpers such as TransferDelegate, AudioPlayer and FrameExtractor are made new for each view
 * model instead.
 */
package app.di2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import android.preference.PreferenceManager;

import com.evnelor.android.editor.data.repository.CoubUploadRepository;
import com.evnelor.android.editor.data.repository.MediaSourceRepository;
import com.evnelor.android.editor.domain.upload.UploadService;
import com.evnelor.android.editor.presentation.EditorActivity;
import com.evnelor.android.editor.presentation.editinfo.EditInfoViewModel;
import com.evnelor.android.editor.presentation.editor.AudioPlayer;
import com.evnelor.android.editor.presentation.editor.TransferDelegate;
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel;
import com.evnelor.android.editor.presentation.upload.common.link.UploadLinkViewModel;
import com.evnelor.android.editor.presentation.upload.draft.UploadPrivoRioViewModel;
import com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryViewModel;
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressViewModel;
import com.evnelor.core.api.EditorApi;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.service.SessionManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.draft.DraftDao;
import com.evnelor.android.editor.data.db.EditorDatabase;
import app.draft2.DraftRepository;
import app.download.MediaCacheManager;
import app.editor.api.UploadApi;
import app.editor.api.UploadService2;
import app.editor.injection.EditorFieldBinder;
import app.progress.UploadServiceFieldInjector;
import app.recent.RecentDao;
import app.resources2.RetrofitFactory;
import app.upload.UploadNotifier;
import app.uploaderror.FragmentFieldInjector;
import app.uploaderror.UploadVideoErrorFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import editor.cache.CacheFiles;
import editor.cache.DraftCleaner;
import editor.di.EditorModule;
import editor.media.FrameExtractor;
import editor.media.MediaMetadataLoader;
import editor.media.SegmentSourceFactory;
import media.clip.ClipReverser;
import transfer.TransferRepository;

/**
 * The Create/editor area's part of the hand-written component: its singletons (one set per
 * singleton component), the members injection of its activity, service and fragments, and its
 * view models, which AppComponent's view-model component lists through {@link #putViewModels}.
 */
final class EditorGraph {

    /**
     * These suppliers from the enclosing component are never called in the constructor; get() runs
     * only when a provider lambda, an injection or a view-model provider needs the value.
     */
    private final Supplier<Context> context;
    private final Supplier<CoubRepository> coubRepository;
    /**
     * One module instance serves every database and DAO call below, so provideDao and
     * provideSecondDao both work on the single database that the editorDatabase provider returns.
     */
    private final EditorModule editorModule = new EditorModule();

    /**
     * Package-visible and memoized, so the activity, the upload service, the error fragment, the
     * media cache manager and every TransferDelegate built here all get the same
     * TransferRepository.
     */
    final Provider<TransferRepository> transferRepository = DoubleCheck.provider(TransferRepository::new);
    private final Provider<EditorDatabase> editorDatabase;
    private final Provider<EditorApi> editorApi;
    /**
     * Both Retrofit services are created once, on first use, so UploadLinkViewModel and the upload
     * service's injected field receive the same UploadService2.
     */
    private final Provider<UploadService2> uploadService2 = DoubleCheck.provider(
            () -> RetrofitFactory.createService(UploadService2.class));
    private final Provider<UploadApi> uploadApi = DoubleCheck.provider(
            () -> RetrofitFactory.createService(UploadApi.class));
    private final Provider<CacheFiles> cacheFiles;
    private final Provider<MediaSourceRepository> mediaSourceRepository;
    private final Provider<DraftRepository> draftRepository;
    private final Provider<DraftCleaner> draftCleaner;
    private final Provider<MediaCacheManager> mediaCacheManager;
    private final Provider<MediaMetadataLoader> metadataLoader = DoubleCheck.provider(MediaMetadataLoader::new);
    private final Provider<SegmentSourceFactory> segmentSourceFactory;
    private final Provider<CoubUploadRepository> coubUploadRepository;
    private final Supplier<UploadNotifier> uploadNotifier;

    EditorGraph(Supplier<Context> context, Supplier<CoubRepository> coubRepository,
            Supplier<UploadNotifier> uploadNotifier) {
        this.context = context;
        this.coubRepository = coubRepository;
        this.uploadNotifier = uploadNotifier;
        // The cast assumes the application context is an Application. The database opens on the
        // first call that needs a DAO, not when the graph is built.
        editorDatabase = DoubleCheck.provider(
                () -> editorModule.provideEditorDatabase((Application) context.get().getApplicationContext()));
        editorApi = DoubleCheck.provider(editorModule::provideEditorApi);
        cacheFiles = DoubleCheck.provider(() -> new CacheFiles(context.get()));
        // The first get() builds the editor API and then, through recentDao(), the database,
        // before the repository itself.
        mediaSourceRepository = DoubleCheck.provider(() -> new MediaSourceRepository(context.get(),
                editorApi.get(), recentDao()));
        // The draft repository and the cleaner are built over DAOs from the same database and over
        // the same CacheFiles instance.
        draftRepository = DoubleCheck.provider(() -> new DraftRepository(draftDao(), cacheFiles.get()));
        draftCleaner = DoubleCheck.provider(() -> new DraftCleaner(draftDao(), cacheFiles.get()));
        mediaCacheManager = DoubleCheck.provider(() -> new MediaCacheManager(context.get(), cacheFiles.get(),
                transferRepository.get()));
        segmentSourceFactory = DoubleCheck.provider(() -> new SegmentSourceFactory(context.get(),
                new ClipReverser(), cacheFiles.get()));
        // The CoubRepository supplier is read once, when this is first asked for. The cached
        // CoubUploadRepository keeps that instance afterwards.
        coubUploadRepository = DoubleCheck.provider(() -> new CoubUploadRepository(coubRepository.get()));
    }

    /**
     * Unscoped: each call asks the module again, while the database behind it is the memoized one.
     */
    DraftDao draftDao() {
        return editorModule.provideDao(editorDatabase.get());
    }

    RecentDao recentDao() {
        return editorModule.provideSecondDao(editorDatabase.get());
    }

    DraftRepository draftRepository() {
        return draftRepository.get();
    }

    MediaSourceRepository mediaSourceRepository() {
        return mediaSourceRepository.get();
    }

    // Members injection

    void inject(EditorActivity activity) {
        EditorFieldBinder.bind(activity, transferRepository.get());
    }

    /**
     * Sets the service's fields one at a time. The default shared preferences are looked up from
     * the context at injection time rather than held in a provider.
     */
    void inject(UploadService service) {
        UploadServiceFieldInjector.injectUploadTracker(service, uploadService2.get());
        UploadServiceFieldInjector.injectMediaSourceRepository(service, mediaSourceRepository.get());
        UploadServiceFieldInjector.injectRemoteSource(service, uploadNotifier.get());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.get());
        UploadServiceFieldInjector.injectSharedPreferences(service, preferences);
        UploadServiceFieldInjector.injectSettingsStore(service, transferRepository.get());
        UploadServiceFieldInjector.injectProgressReporter(service, uploadApi.get());
    }

    void inject(UploadVideoErrorFragment fragment) {
        FragmentFieldInjector.injectSettings(fragment, transferRepository.get());
    }

    // View models, by class name; each gets new per-screen helpers (transfer session, players).

    static final String[] VIEW_MODELS = {
            "com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryViewModel",
            "com.evnelor.android.editor.presentation.upload.common.link.UploadLinkViewModel",
            "com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressViewModel",
            "com.evnelor.android.editor.presentation.upload.draft.UploadPrivoRioViewModel",
            "com.evnelor.android.editor.presentation.editor.VideoEditorViewModel",
            "com.evnelor.android.editor.presentation.editinfo.EditInfoViewModel",
    };

    /**
     * LinkedHashMap keeps the VIEW_MODELS order. The Boolean.TRUE values carry nothing beyond
     * marking each name as present.
     */
    static Map<String, Boolean> viewModelKeys() {
        Map<String, Boolean> keys = new LinkedHashMap<>();
        for (String name : VIEW_MODELS) {
            keys.put(name, Boolean.TRUE);
        }
        return keys;
    }

    /**
     * Each provider builds a fresh view model on every get(). The given handle is captured and
     * passed to the progress, editor and edit-info view models. Keys are read by index, so
     * reordering VIEW_MODELS moves a name onto another constructor; for example, VIEW_MODELS[4]
     * must stay the VideoEditorViewModel name.
     */
    Map<String, javax.inject.Provider<ViewModel>> viewModels(SavedStateHandle handle) {
        Map<String, javax.inject.Provider<ViewModel>> map = new LinkedHashMap<>();
        map.put(VIEW_MODELS[0], () -> new UploadVideoGalleryViewModel(context.get(), mediaSourceRepository.get()));
        map.put(VIEW_MODELS[1], () -> new UploadLinkViewModel(uploadService2.get(), mediaSourceRepository.get()));
        map.put(VIEW_MODELS[2], () -> new UploadVideoProgressViewModel(handle, mediaSourceRepository.get(),
                coubRepository.get(), transferDelegate(), draftCleaner.get()));
        map.put(VIEW_MODELS[3], () -> new UploadPrivoRioViewModel(draftRepository.get(), mediaSourceRepository.get(),
                coubRepository.get()));
        // AudioPlayer and FrameExtractor are new for each view model, but they wrap the memoized
        // SegmentSourceFactory and MediaMetadataLoader that every editor view model shares.
        map.put(VIEW_MODELS[4], () -> new VideoEditorViewModel(handle, draftRepository.get(), draftCleaner.get(),
                segmentSourceFactory.get(), new AudioPlayer(context.get(), segmentSourceFactory.get()),
                new FrameExtractor(metadataLoader.get()), transferDelegate()));
        map.put(VIEW_MODELS[5], () -> new EditInfoViewModel(handle, SessionManager.INSTANCE, coubRepository.get(),
                coubUploadRepository.get(), draftRepository.get()));
        return map;
    }

    /**
     * New on each call, so the progress and editor view models never share a delegate. Its
     * repository, cache manager and metadata loader are still the graph's single instances.
     */
    private TransferDelegate transferDelegate() {
        return new TransferDelegate(context.get(), transferRepository.get(), mediaCacheManager.get(),
                metadataLoader.get());
    }
}
