/*
 * Screen for a single coub: it reads a coub id or permalink from the intent extras, asks the view
 * model to load it, and renders the result through whichever CoubPageController the view model
 * emits. The current controller is shared state: the consumers for the coub, comments and
 * suggestions forward to it only once it has arrived, and onVisible and onInvisible resume or
 * pause its playing coub. Load status toggles the app bar, the list and a progress indicator, and
 * a tap on a suggestion opens a feed built from every suggestion permalink the controller holds.
 */
package com.evnelor.android.coubPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.evnelor.android.R;
import com.evnelor.android.base.BaseActivity;
import com.evnelor.core.entities.CoubSuggestion;
import com.evnelor.core.model.CoubVO;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.CoubPageLifecycleCallback;
import unnamed.CoubPageView;
import unnamed.CoubPageViewModel;
import kotlin.collections.CollectionsKt;
import unnamed.Comment;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FeedLayout;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.LifecycleCallback;
import unnamed.ListItem;
import kotlin.collections.CollectionsKt;
import unnamed.LoadState;
import unnamed.Navigator;
import unnamed.ProgressUtils;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.RecyclerViewHelper;
import kotlin.jvm.internal.Reflection;
import unnamed.ViewUtils;

public final class CoubPageActivity extends BaseActivity<CoubPageViewModel> implements CoubPageView {

    /**
     * Reflective reference to the viewModel property, built once in the static block; getViewModel
     * reads it, but the instance itself comes from viewModelLazy.
     */
    public static final KProperty[] delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CoubPageActivity.class), "viewModel",
                "getViewModel()Lcom/evnelor/android/coubPage/CoubPageViewModel;");
        Reflection.property1(viewModelProperty);
        properties[0] = viewModelProperty;
        delegatedProperties = properties;
        new CoubPageActivity.Companion(null);
    }

    @Override
    public int getLayoutRes() {
        return 2131558436;
    }

    @Override
    public CoubPageViewModel getViewModel() {
        // The view model is created on the first call through provideViewModel, and the same
        // instance is returned afterwards.
        Lazy lazy = viewModelLazy;
        KProperty property = delegatedProperties[0];
        return (CoubPageViewModel) lazy.getValue();
    }

    public final Lazy viewModelLazy;
    public final RecyclerViewHelper recyclerViewHelper;
    /**
     * Set from the view model's controller stream; it stays null until the first emission, which
     * is why every user of it checks for null.
     */
    public CoubPageController<?> controller;
    /**
     * Created on the first findViewCached call; maps view ids to the views found for them.
     */
    public HashMap findViewCache;

    @Override
    public void onVisible() {
        // Resumes the coub the controller last marked as playing; does nothing before a controller
        // has arrived.
        CoubPageController coubPageController = this.controller;
        if (coubPageController != null) coubPageController.start();
    }

    @Override
    public List<LifecycleCallback<?>> getLifecycleCallbacks() {
        return CollectionsKt.listOf(new CoubPageLifecycleCallback(this));
    }

    @Override
    public void initViews() {
        // The helper is attached to the same list view that the controllers later drive.
        recyclerViewHelper.attach((EpoxyRecyclerView) findViewCached(R.id.recyclerView));
    }

    @Override
    public void bindViewModelEvents(CoubPageViewModel vm) {
        // Hands the device default locale to the view model before anything is loaded.
        vm
                .getLocale()
                .accept(Locale.getDefault());

        bind(vm.controllerStream(), createControllerConsumer());
        // load receives both the id and the permalink; either may be null when the matching extra
        // is absent.
        vm.load(getCoubId(), getCoubPermalink());

        // Coub errors and comment errors share one kind of error handler; no error stream for
        // suggestions is bound here.
        bind(vm.coubState().coub(), createCoubConsumer());
        bind(vm.coubState().state(), createStateConsumer());
        bind(vm.coubState().error(), createErrorHandler());
        bind(vm.suggestionsState().suggestions(), createSuggestionsConsumer());
        bind(vm.commentsState().error(), createErrorHandler());
        bind(vm.commentsState().comments(), createItemsConsumer());
    }

    public final Consumer<List<CoubSuggestion>> createSuggestionsConsumer() {
        return items -> {
            CoubPageController coubPageController = controller;
            // instanceof is false for null, so this only leaves null when no controller has
            // arrived yet; a list emitted before then is dropped, not kept for later.
            if (!(coubPageController instanceof CoubPageController)) {
                coubPageController = null;
            }
            // setItems replaces the whole list and requests a rebuild.
            if (coubPageController != null) coubPageController.setItems(items);
        };
    }

    public final Consumer<List<Comment>> createItemsConsumer() {
        return commentsList -> {
            CoubPageController coubPageController = controller;
            // Same null filtering as the suggestions consumer; setItems takes a raw list, so the
            // comments go to whichever controller is current.
            if (!(coubPageController instanceof CoubPageController)) {
                coubPageController = null;
            }
            if (coubPageController != null) coubPageController.setItems(commentsList);
        };
    }

    public final Consumer<CoubPageController<?>> createControllerConsumer() {
        return controller -> {
            // Replacing the field routes all later coub, comment and suggestion updates to this
            // controller.
            this.controller = controller;
            // Taps on this controller's items are handled as suggestion taps.
            bind(controller.getItemClicks(), createSuggestionClickConsumer());
            EpoxyRecyclerView recyclerView = (EpoxyRecyclerView) findViewCached(R.id.recyclerView);
            recyclerView.setLayoutManager(controller.getLayoutManager(CoubPageActivity.this));
            // Old decorations are removed first, so switching controllers neither leaves the
            // previous controller's decoration in place nor adds a second one.
            ViewUtils.clearItemDecorations((EpoxyRecyclerView) findViewCached(R.id.recyclerView));
            RecyclerView.ItemDecoration decoration = controller
                    .getItemDecoration(CoubPageActivity.this);
            // The base returns null and CommentsController keeps that default, so only some
            // controllers add a decoration.
            if (decoration != null) ((EpoxyRecyclerView) findViewCached(R.id.recyclerView))
                    .addItemDecoration(decoration);

            ((EpoxyRecyclerView) findViewCached(R.id.recyclerView)).setControllerAndBuildModels(controller);
        };
    }

    public final Consumer<CoubVO> createCoubConsumer() {
        return coub -> {
            Toolbar toolbar = (Toolbar) findViewCached(R.id.toolbar);
            // The title is set even when no controller exists yet, but the coub is then not stored
            // anywhere in this activity.
            toolbar.setTitle(coub.title);
            getViewModel().setCoubId(coub.id);
            CoubPageController controller = this.controller;
            if (controller != null) {
                // Setting the coub makes the controller rebuild with the coub model at the top.
                controller.setCoub(coub);
            }
        };
    }

    public final Consumer<LoadState.Status> createStateConsumer() {
        return status -> {
            AppBarLayout appBar = (AppBarLayout) findViewCached(R.id.appBar);
            // 0 and 8 are View.VISIBLE and View.GONE: the app bar and the list are shown only on
            // SUCCESS, so for every other status both are gone.
            appBar.setVisibility(status == LoadState.Status.SUCCESS ? 0 : 8);

            // The progress indicator on the list is on only while the status is LOADING.
            ProgressUtils.setLoading((EpoxyRecyclerView) findViewCached(R.id.recyclerView), (status == LoadState.Status.LOADING), false, Integer.valueOf(48), 0, null, null, 58, null);
            View recyclerView = findViewCached(R.id.recyclerView);

            recyclerView.setVisibility(status == LoadState.Status.SUCCESS ? 0 : 8);
        };
    }

    public final Integer getCoubId() {
        Intent intent = this.getIntent();
        // Throws if the activity has no intent.
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        // getInt falls back to -1 when the key is absent, and a null bundle yields null at once.
        // Example: coub_id 42 gives 42; a bundle without coub_id gives -1, which the return turns
        // into null.
        Integer coubId = extras != null ? extras.getInt("coub_id", -1) : null;
        // -1 marks a missing id
        return coubId != null && coubId.intValue() == -1 ? null : coubId;
    }

    public final String getCoubPermalink() {
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        // Null when there are no extras or no coub_permalink entry.
        return extras != null ? extras.getString("coub_permalink") : null;
    }

    @Override
    public void onInvisible() {
        CoubPageController coubPageController = this.controller;
        // Pauses the playing coub but keeps it as current, so onVisible can resume the same one.
        if (coubPageController != null) coubPageController.stop();
    }

    public final Consumer<? super ListItem> createSuggestionClickConsumer() {
        return clickedItem -> {
            // Only CoubSuggestion items are accepted; any other item makes this throw
            // IllegalArgumentException.
            if (!(clickedItem instanceof CoubSuggestion)) {
                String lazyMessage = "Failed requirement.";

                throw new IllegalArgumentException(lazyMessage.toString());
            }
            CoubPageController<?> coubPageController = this.controller;
            List<?> data = coubPageController != null ? coubPageController.getData$app_release() : null;

            // Only an ArrayList is used: for any other list type, including the controller's
            // initial empty list, nothing is opened and nothing is logged.
            ArrayList<?> suggestions = (data instanceof ArrayList) ? (ArrayList<?>) data : null;
            if (suggestions != null) {
                // The initial capacity is the list's size, because the argument is a collection.
                Collection<String> permalinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(suggestions, 10));

                for (Object suggestion : suggestions) {
                    // Each held item is cast to CoubSuggestion, so the current controller must
                    // hold suggestions.
                    permalinks.add(((CoubSuggestion) suggestion).getPermalink());
                }
                // The feed gets every permalink in list order plus the clicked one: for
                // suggestions a, b and c and a tap on b, it receives [a, b, c] and b.
                Navigator.INSTANCE.getNavigator().openSuggestionsFeed(this, "suggestion", FeedLayout.CARDS, new ArrayList<>(permalinks), ((CoubSuggestion) clickedItem).getPermalink());
                Analytics.logEvent("coubPage_suggest_touched");
            }

        };
    }

    public CoubPageActivity() {
        final class ViewModelInitializer extends Lambda<CoubPageViewModel> implements Function0<CoubPageViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final CoubPageViewModel invoke() {
                return access$provideViewModel(CoubPageActivity.this, CoubPageViewModel.class);
            }
        }
        // The initializer runs on the first getViewModel call, not in this constructor.
        viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
        recyclerViewHelper = new RecyclerViewHelper();
    }

    /**
     * Static helpers that read, write or call members of the given activity.
     */
    public static final Consumer access$getSuggestionHandler(CoubPageActivity activity) {
        return activity.createSuggestionClickConsumer();
    }

    public static final CoubPageController access$getController$p(CoubPageActivity activity) {
        return activity.controller;
    }

    public static final CoubPageViewModel access$provideViewModel(CoubPageActivity activity, Class viewModelClass) {
        return activity.provideViewModel(viewModelClass);
    }

    public static final void access$setController$p(CoubPageActivity activity, CoubPageController controller) {
        activity.controller = controller;
    }

    public View findViewCached(int id) {
        if (findViewCache == null) findViewCache = new HashMap();

        View view = (View) findViewCache.get(id);

        // A null result is stored, but a stored null also reads as a miss, so that id is looked up
        // again on the next call.
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
