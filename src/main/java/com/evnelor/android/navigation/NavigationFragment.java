/*
 * Shows the navigation list in a RecyclerView backed by the injected NavigationController and
 * wires that list to the view model. bindViewModel starts loading and feeds community and session
 * updates into the controller's consumers. It also routes the controller's click relays either to
 * handlers here or to view-model consumers. The view model is created on first access through a
 * lazy holder, and views are found through a per-id cache that is emptied when the view is
 * destroyed.
 */
package com.evnelor.android.navigation;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.android.R;

import java.util.HashMap;

import javax.inject.Inject;

import unnamed.BaseFragment;
import unnamed.Community;
import unnamed.Loader;
import unnamed.NavigationHost;
import unnamed.NavigationViewModel;
import unnamed.Navigator;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.airbnb.epoxy.EpoxyController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.ry1;
import kotlin.reflect.KProperty;

public final class NavigationFragment extends BaseFragment<NavigationViewModel> {

    /**
     * Maps a view id to the View found under the fragment's root; created on the first lookup.
     */
    public HashMap viewCache;

    @Inject
    public NavigationController navigationController;

    /**
     * Creates the view model through obtainViewModel on first use, then keeps returning that same
     * instance.
     */
    public final Lazy viewModelLazy;
    public static final KProperty[] delegates;

    public final int layoutId = R.layout.fragment_coub_menu;

    public NavigationFragment() {
        viewModelLazy = LazyKt.a(new Function0<NavigationViewModel>() {
            @Override
            public final NavigationViewModel invoke() {
                return (NavigationViewModel) BaseFragment.obtainViewModel(NavigationFragment.this, NavigationViewModel.class, null, 2, null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public final Consumer<ry1> consumeMenuClicks() {
        return new Consumer<ry1>() {
            @Override
            public final void accept(ry1 it) {
                // Menu clicks are forwarded only when the hosting activity implements
                // NavigationHost; otherwise they are dropped.
                NavigationHost navigationHost = getNavigationHost();
                if (navigationHost != null) {
                    navigationHost.onMenuItemClicked();
                }
            }
        };
    }

    public final Consumer<Community> consumeCommunityClicks() {
        return new Consumer<Community>() {
            @Override
            public final void accept(Community it) {
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                Navigator.Companion.getInstance().openCommunity(requireContext(), it.getId());
            }
        };
    }

    @Override
    public void bindViewModel(NavigationViewModel vm) {
        vm.load();
        Loader.Updates communityUpdates = vm.getCommunitiesLoader().getUpdates();
        // The controller rebuilds on each community list or session value, while the four relays
        // below carry clicks back out.
        subscribe(communityUpdates, this.navigationController.consumeCommunities());
        Observable sessionUpdates = vm.getSessionUpdates();
        subscribe(sessionUpdates, this.navigationController.consumeSession());
        subscribe(this.navigationController.getCommunityClicks(), this.consumeCommunityClicks());
        subscribe(this.navigationController.getSubscribeSwitchClicks(), vm.consumeSubscribeSwitch());
        subscribe(this.navigationController.getChannelChanges(), vm.consumeChannelChange());
        subscribe(this.navigationController.getMenuItemClicks(), this.consumeMenuClicks());
    }

    @Override
    public void setupRecyclerView(View view) {
        // getCachedView returns null before the fragment's view exists, so this must run after the
        // view is created.
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView);
        EpoxyController controller = this.navigationController;
        recyclerView.setAdapter(controller.getAdapter());
    }

    public final NavigationHost getNavigationHost() {
        FragmentActivity activity = this.getActivity();
        return (NavigationHost) (activity instanceof NavigationHost ? activity : null);
    }

    @Override
    public NavigationViewModel getViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty property = delegates[0];
        return (NavigationViewModel) lazy.getValue();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null counts as a miss, so an id that was not found earlier is looked up again.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            // There is no root before the view is created or after it is destroyed, so nothing is
            // cached then.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so that a recreated view hierarchy never gets Views from the destroyed
        // one.
        this.clearViewCache();
    }

    static {
        // Builds the single viewModel property reference that getViewModel reads from
        // delegates[0].
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.a(NavigationFragment.class), "viewModel", "getViewModel()Lcom/evnelor/android/navigation/NavigationViewModel;");
        Reflection.a(viewModelProperty);
        properties[0] = viewModelProperty;
        delegates = properties;
    }
}
