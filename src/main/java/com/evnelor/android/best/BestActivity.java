/*
 * Screen that shows the best coubs for a picker value the user can change, with a tabbed pager, a
 * header image, a share button and a close button. bindViewModel wires view-model streams to
 * consumers that rebuild the pager adapter, open the picker dialog, load the header image, share
 * and finish. It also feeds clicks and page changes back into view-model relays. The pager adapter
 * is shared state: pagesConsumer replaces it, while imageConsumer and the tab titles read it and
 * do nothing useful while it is null. Views are looked up through findViewCached, which keeps
 * findViewById results by id.
 */
package com.evnelor.android.best;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.evnelor.android.R;
import com.evnelor.android.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.BestPagerAdapter;
import unnamed.BestPages;
import unnamed.BestPickerViewModel;
import unnamed.ChatNavigator;
import unnamed.Collections2;
import unnamed.CollectionSizeKt;
import unnamed.Consumer;
import unnamed.ContainerHelper;
import unnamed.DialogUtils;
import unnamed.DrawableOptions;
import unnamed.FeedListener;
import unnamed.ImageLoader;
import unnamed.ImageRequestBuilder;
import unnamed.Intrinsics;
import unnamed.KProperty;
import unnamed.Lazy;
import unnamed.LazyKt;
import unnamed.NamedPropertyNode;
import app.resources2.NavigationDelegate;
import unnamed.RxViews;
import unnamed.ToolbarObservables;
import unnamed.Unit;
import unnamed.UtilityHolder;
import unnamed.ViewUtils2;

/**
 * Shows the best-coubs pages for one picker value. The starting value comes from the intent extra
 * "com.evnelor.android.ui.EXTRA", or 0 if it is absent.
 */
public final class BestActivity extends BaseActivity<BestPickerViewModel> implements FeedListener {
    /**
     * Holds the property metadata for viewModel; getViewModel reads delegates[0] but returns the
     * value from the lazy alone.
     */
    public static final KProperty[] delegates;
    public BestPagerAdapter pagerAdapter;
    public HashMap findViewCache;
    /**
     * Created on the first getViewModel call, which BaseActivity.onCreate makes after injection,
     * so viewModelFactory is already set.
     */
    public final Lazy viewModelLazy = LazyKt.lazy(() -> createViewModel(BestPickerViewModel.class));

    static {
        // Runs once when the class loads; the Companion instance created here is not kept.
        NamedPropertyNode viewModelProperty = new NamedPropertyNode(ContainerHelper.getKotlinClass(BestActivity.class),
                "viewModel",
                "getViewModel()Lcom/evnelor/android/best/BestViewModel;");
        ContainerHelper.property1(viewModelProperty);
        delegates = new KProperty[]{viewModelProperty};
        new Companion(null);
    }

    public final Consumer<? super Integer> imageConsumer() {
        return new Consumer<Integer>() {
            @Override
            public final void accept(Integer it) {
                String imageUrl;
                BestPagerAdapter pagerAdapter = BestActivity.this.pagerAdapter;
                if (pagerAdapter != null) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // The value is a page index from the view model, and the adapter maps it to an
                    // image URL.
                    imageUrl = pagerAdapter.getImageUrl(it.intValue());
                } else {
                    imageUrl = null;
                }
                // With no adapter yet, or a null URL, the header image is left as it is.
                if (imageUrl != null) {
                    ImageRequestBuilder<Drawable> request = ImageLoader.with(BestActivity.this).load(imageUrl);
                    DrawableOptions options = DrawableOptions.create();
                    request.apply(options);
                    request.into((ImageView) BestActivity.this.findViewCached(R.id.bestImage));
                }
            }
        };
    }

    public final Consumer<Unit> close() {
        return new Consumer<Unit>() {
            @Override
            public final void accept(Unit it) {
                BestActivity.this.finish();
            }
        };
    }

    public final String getScreenName() {
        // Used both as the analytics event prefix and as the share source.
        return "misaRa";
    }

    public final Consumer<Map.Entry<Integer, List<BestPages.Page>>> pagesConsumer() {
        return new Consumer<Map.Entry<Integer, List<BestPages.Page>>>() {
            @Override
            public final void accept(Map.Entry<Integer, List<BestPages.Page>> it) {
                // Each emission builds a new adapter with the pages sorted by their type's
                // ordinal, so tabs follow the enum order whatever order the pages arrive in.
                BestActivity.this.pagerAdapter = new BestPagerAdapter(BestActivity.this, (List) Collections2.sortedWith((Iterable) it.getValue(), new TypeComparator<Object>()), BestActivity.this);
                ViewPager2 pager = (ViewPager2) BestActivity.this.findViewCached(R.id.pager);
                Intrinsics.checkExpressionValueIsNotNull(pager, "pager");
                pager.setAdapter(BestActivity.this.pagerAdapter);
                // The mediator builds the tabs from the new adapter and asks the adapter field for
                // each title by position.
                new TabLayoutMediator((TabLayout) BestActivity.this.findViewCached(R.id.tabs), (ViewPager2) BestActivity.this.findViewCached(R.id.pager), (TabLayoutMediator.TabConfigurationStrategy) new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public final void onConfigureTab(TabLayout.Tab tab, int position) {
                        Intrinsics.checkParameterIsNotNull(tab, "tab");
                        BestPagerAdapter adapter = BestActivity.this.pagerAdapter;
                        tab.setText(adapter != null ? adapter.getPageTitle(position) : null);
                    }
                }).attach();
                TextView bestPicker = (TextView) BestActivity.this.findViewCached(R.id.bestPicker);
                Intrinsics.checkExpressionValueIsNotNull(bestPicker, "bestPicker");
                // The entry key is the picker value shown on the label; key 5 shows "5".
                bestPicker.setText(String.valueOf(((Number) it.getKey()).intValue()));
            }
        };
    }

    public final Consumer<List<Integer>> idsConsumer() {
        return new Consumer<List<Integer>>() {
            @Override
            public final void accept(final List<Integer> data) {
                BestActivity bestActivity = BestActivity.this;
                Intrinsics.checkExpressionValueIsNotNull(data, "data");
                List<Integer> list = data;
                // The picker ids become strings for the dialog; [3, 7] shows "3" and "7".
                ArrayList<String> arrayList = new ArrayList<>(CollectionSizeKt.collectionSizeOrDefault(list, 10));
                for (Object item : list) {
                    arrayList.add(String.valueOf(((Number) item).intValue()));
                }
                DialogUtils.showSelectionDialog(bestActivity, 2131820602, arrayList, new Consumer<Integer>() {
                    @Override
                    public void accept(Integer selected) throws Exception {
                        Intrinsics.checkExpressionValueIsNotNull(selected, "it");
                        // The dialog reports the chosen position, which is mapped back to the id
                        // at that position; choosing "7" from [3, 7] sends 7 to selectedPage.
                        getViewModel().getSelectedPage().accept(data.get(selected));
                    }
                });
            }
        };
    }

    public final Consumer<String> shareConsumer() {
        return new Consumer<String>() {
            @Override
            public final void accept(String text) {
                // The event name is the screen name plus a suffix, giving
                // "misaRa_share_touched".
                Analytics.trackEvent(BestActivity.this.getScreenName() + "_share_touched");
                ChatNavigator navigator = NavigationDelegate.requireInstance();
                navigator.share(BestActivity.this, text, BestActivity.this.getScreenName());
            }
        };
    }

    @Override
    public void onViewModelReady(BestPickerViewModel vm) {
        try {
            Intrinsics.checkParameterIsNotNull(vm, "vm");
            // Seeds the selected page from the intent extra, or 0 when the extra is absent; this
            // runs from BaseActivity.onCreate.
            vm.getSelectedPage().accept(getIntent().getIntExtra("com.evnelor.android.ui.EXTRA", 0));
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getLayoutResId() {
        return 2131558430;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onFeedChanged() {
    }

    @Override
    public void bindViewModel(BestPickerViewModel vm) {
        Intrinsics.checkParameterIsNotNull(vm, "vm");
        // Outputs come first: each view-model stream is bound to the consumer that applies it to
        // the screen.
        bind(vm.observeSelectedEntry(), pagesConsumer());
        bind(vm.getBestPicks().getErrors(), errorConsumer());
        bind(vm.getPickerDialogOpener(), idsConsumer());
        bind(vm.getCurrentPage(), imageConsumer());
        bind(vm.getShareOpener(), shareConsumer());
        bind(vm.getScreenCloser(), close());
        TextView bestPicker = (TextView) findViewCached(R.id.bestPicker);
        Intrinsics.checkExpressionValueIsNotNull(bestPicker, "bestPicker");
        // Inputs come next: clicks on the picker label, the toolbar navigation icon and the share
        // button are forwarded to view-model relays.
        bind(RxViews.clicks(bestPicker), vm.getBestPickerClicks());
        Toolbar toolbar = (Toolbar) findViewCached(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        bind(ToolbarObservables.toolbarNavigationClicks(toolbar), vm.getNavigationClicks());
        ImageView shareButton = (ImageView) findViewCached(R.id.shareButton);
        Intrinsics.checkExpressionValueIsNotNull(shareButton, "shareButton");
        bind(RxViews.clicks(shareButton), vm.getShareClicks());
        ViewPager2 pager = (ViewPager2) findViewCached(R.id.pager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "pager");
        // Page swipes in the pager feed the view model's current-page relay.
        bind(ViewUtils2.pageChangeEvents(pager), vm.getCurrentPageRelay());
    }

    @Override
    public BestPickerViewModel getViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty kProperty = delegates[0];
        return (BestPickerViewModel) lazy.getValue();
    }

    public View findViewCached(int i) {
        // The map is created on first use. A null lookup result is stored, but it reads back as a
        // miss, so a missing view is looked up again on every call.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static forwarders to getScreenName, createViewModel and the pagerAdapter field.
     */
    public static final String access$screenNameOf(BestActivity activity) {
        return activity.getScreenName();
    }

    public static final BestPickerViewModel access$obtainViewModel(BestActivity activity, Class viewModelClass) {
        return activity.createViewModel(viewModelClass);
    }

    public static final BestPagerAdapter access$getPagerAdapter$p(BestActivity activity) {
        return activity.pagerAdapter;
    }

    public static final void access$setPagerAdapter$p(BestActivity activity, BestPagerAdapter adapter) {
        activity.pagerAdapter = adapter;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(UtilityHolder constructorMarker) {
            this();
        }
    }
}
