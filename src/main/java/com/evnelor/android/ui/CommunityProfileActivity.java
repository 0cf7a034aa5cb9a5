/*
 * Shows one community's profile. The id comes from the intent extra that createIntent writes, and
 * the view model's data for that id is observed and bound into the toolbar, avatar, subscriber
 * count, subscribe switch and a paged feed. Switch changes go back to the view model as subscribe
 * or unsubscribe calls. onCreate stores the id, initViews wires the toolbar and logs the shown
 * event, and onViewModelReady starts observing. Each emitted response rebuilds the pager adapter,
 * which selectCurrentPage and the page-change handler reach through the pagerAdapter field.
 */
package com.evnelor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evnelor.android.R;
import com.evnelor.android.base.BaseActivity;
import com.evnelor.core.responses.CommunityResponse;
import com.evnelor.core.service.SessionManager;
import com.evnelor.messenger.ui.widgets.MultiAvatarView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AvatarOutline;
import unnamed.BasePagerAdapter;
import unnamed.Binding;
import unnamed.BindingFactory;
import unnamed.ChannelPagerAdapter;
import unnamed.CommunityListener;
import unnamed.CommunityViewModel;
import unnamed.ContainerHelper;
import unnamed.CoroutineClicks;
import unnamed.CoubFeedViewFragment;
import unnamed.EventParams;
import unnamed.FeedListener;
import unnamed.FeedPagerAdapter;
import unnamed.Function0;
import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.KProperty;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.LazyKt;
import unnamed.NamedPropertyNode;
import app.resources2.NavigationDelegate;
import unnamed.Observer;
import unnamed.PageChangeListener;
import unnamed.Pair;
import unnamed.SegmentListUtils;
import unnamed.TextFormatter;
import unnamed.TuplesKt;
import unnamed.Unit;
import unnamed.UtilityHolder;
import unnamed.ViewPagerExtensionsKt;
import unnamed.ViewUtils2;

public final class CommunityProfileActivity extends BaseActivity<CommunityViewModel> implements FeedListener, CommunityListener {
    /**
     * Holds the single descriptor for the lazily created viewModel property; getViewModel reads
     * entry 0.
     */
    public static final KProperty[] delegatedProperties;
    public static final Companion companion;
    /**
     * View cache used by _$_findCachedViewById, created on the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * Creates the view model through ViewModelInitializer on the first getViewModel call and
     * returns that same instance afterwards.
     */
    public final Lazy viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    public final int layoutId = 2131558435;
    public final List<Binding<?>> presenters = SegmentListUtils.listOf(new BindingFactory(this));
    /**
     * Replaced on every bindCommunity and null until the first non-null response arrives, which is
     * why selectCurrentPage, clearPageSelection and the page handler all check for null.
     */
    public BasePagerAdapter pagerAdapter;
    /**
     * -1 means no id was passed. onCreate overwrites it from the "arg_community_id" extra and
     * falls back to -1 again when the extra is missing.
     */
    public int communityId = -1;

    static {
        // Builds the descriptor array for the delegated viewModel property before the companion
        // instance is created.
        KProperty[] properties = new KProperty[1];
        NamedPropertyNode viewModelProperty = new NamedPropertyNode(ContainerHelper.getOrCreateKotlinClass(CommunityProfileActivity.class), "viewModel",
                "getViewModel()Lcom/evnelor/android/viewModel/CommunityViewModel;");
        ContainerHelper.property1(viewModelProperty);
        properties[0] = viewModelProperty;
        delegatedProperties = properties;
        companion = new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(UtilityHolder utilityHolder) {
            this();
        }

        public final Intent createIntent(Context context, int i) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Stores the id under "arg_community_id", the same key onCreate reads back.
            return CoroutineClicks.createIntent(context, CommunityProfileActivity.class, new Pair[]{TuplesKt.to("arg_community_id", Integer.valueOf(i))});
        }
    }

    /** Lazily obtains the community view model. */
    public final class ViewModelInitializer extends Lambda<CommunityViewModel> implements Function0<CommunityViewModel> {
        public ViewModelInitializer() {
            super(0);
        }

        @Override
        public final CommunityViewModel invoke() {
            // Goes through the static bridge so the outer activity's obtainViewModel builds the
            // CommunityViewModel.
            return access$obtainViewModel(CommunityProfileActivity.this, CommunityViewModel.class);
        }
    }

    /**
     * Static bridges through which the inner and anonymous classes below reach the outer
     * instance's fields and methods.
     */
    public static final BasePagerAdapter access$getPagerAdapter$p(CommunityProfileActivity activity) {
        return activity.pagerAdapter;
    }

    public static final int access$getCommunityId$p(CommunityProfileActivity activity) {
        return activity.communityId;
    }

    public static final void access$updateSubscription(CommunityProfileActivity activity, boolean z, CommunityResponse communityResponse) {
        activity.updateSubscription(z, communityResponse);
    }

    public static final CommunityViewModel access$obtainViewModel(CommunityProfileActivity activity, Class<CommunityViewModel> viewModelClass) {
        return activity.obtainViewModel(viewModelClass);
    }

    public static final void access$bindCommunity(CommunityProfileActivity activity, CommunityResponse communityResponse) {
        activity.bindCommunity(communityResponse);
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public List<Binding<?>> getCallbacks() {
        return this.presenters;
    }

    @Override
    public void selectCurrentPage() {
        // Copied to a local so the null check and the call use the same adapter.
        BasePagerAdapter basePagerAdapter = this.pagerAdapter;
        if (basePagerAdapter != null) {
            ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.pager);
            // When the pager view is absent, page 0 is reported as selected.
            basePagerAdapter.onPageSelected(viewPager != null ? viewPager.getCurrentItem() : 0);
        }
    }

    @Override
    public void clearPageSelection() {
        BasePagerAdapter basePagerAdapter = this.pagerAdapter;
        if (basePagerAdapter != null) {
            basePagerAdapter.clearSelection();
        }
    }

    @Override
    public void initViews() {
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityProfileActivity.this.onBackPressed();
            }
        });
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "pager");
        // bindCommunity lowers this to 5 once an adapter is set.
        viewPager.setOffscreenPageLimit(10);
        // Adds the community id to the event parameters
        final class ShownEventParams extends Lambda implements Function1 {
            public ShownEventParams() {
                super(1);
            }

            public final void apply(AnalyticsEvent $receiver) {
                Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                // Reads communityId through the bridge, so the logged id is whatever the field
                // holds when the event parameters are built.
                EventParams.put($receiver, "id", access$getCommunityId$p(CommunityProfileActivity.this));
            }

            @Override
            public Object invoke(Object obj) {
                apply((AnalyticsEvent) obj);
                return Unit.INSTANCE;
            }
        }
        Analytics.logEvent("community_screen_shown", EventParams.create(new ShownEventParams()));
    }

    @Override
    public void onViewModelReady(CommunityViewModel communityViewModel) {
        Intrinsics.checkParameterIsNotNull(communityViewModel, "vm");
        // Each value the view model emits for this id goes to bindCommunity, which ignores nulls.
        communityViewModel.getCommunity(this.communityId).observe(this, new Observer<CommunityResponse>() {
            @Override
            public final void onChanged(CommunityResponse response) {
                access$bindCommunity(CommunityProfileActivity.this, response);
            }
        });
        communityViewModel.incrementCounter(Integer.valueOf(this.communityId));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Assigned before super.onCreate, so anything the base class runs during creation sees the
        // intent's id rather than the -1 default.
        this.communityId = getIntent().getIntExtra("arg_community_id", -1);
        super.onCreate(bundle);
    }

    @Override
    public void onRetry() {
    }

    public final void bindCommunity(final CommunityResponse communityResponse) {
        // A null response leaves every view as it was.
        if (communityResponse != null) {
            ((MultiAvatarView) _$_findCachedViewById(R.id.communityIconImageView)).addDecorator(new AvatarOutline());
            ((MultiAvatarView) _$_findCachedViewById(R.id.communityIconImageView)).setUrls(communityResponse.getBigImageUrl());
            Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
            Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
            toolbar.setTitle(communityResponse.getTitle());
            int subscriptionsCount = communityResponse.getSubscriptionsCount();
            // A count of zero or less leaves the subscriber text untouched, so a later response
            // with count 0 does not clear a number shown earlier.
            if (subscriptionsCount > 0) {
                TextView textView = (TextView) _$_findCachedViewById(R.id.communitySubscriberCountTextView);
                Intrinsics.checkExpressionValueIsNotNull(textView, "communitySubscriberCountTextView");
                TextFormatter textFormatter = TextFormatter.INSTANCE;
                Resources resources = getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
                textView.setText(textFormatter.formatFollowers(subscriptionsCount, resources));
            }
            ((SwitchMaterial) _$_findCachedViewById(R.id.subscribeSwitch)).setOnCheckedChangeListener(null);
            SwitchCompat switchCompat = (SwitchMaterial) _$_findCachedViewById(R.id.subscribeSwitch);
            Intrinsics.checkExpressionValueIsNotNull(switchCompat, "subscribeSwitch");
            switchCompat.setChecked(communityResponse.getSubscribed());
            ((SwitchMaterial) _$_findCachedViewById(R.id.subscribeSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean z) {
                    // Captures this response, so a toggle uses the response from the most recent
                    // bind.
                    access$updateSubscription(CommunityProfileActivity.this, z, communityResponse);
                }
            });
            // Each emission builds and sets a fresh adapter, replacing the previous one.
            this.pagerAdapter = createPagerAdapter(communityResponse);
            ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "pager");
            viewPager.setAdapter(this.pagerAdapter);
            ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager2, "pager");
            // Overrides the limit of 10 set in initViews.
            viewPager2.setOffscreenPageLimit(5);
            ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.id.pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager3, "pager");
            // Forwards page selection to the current pager adapter
            final class PageChangeConfigurator extends Lambda implements Function1 {
                public PageChangeConfigurator() {
                    super(1);
                }

                public final void apply(PageChangeListener $receiver) {
                    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                    final class PageSelectedHandler extends Lambda implements Function1 {
                        public PageSelectedHandler() {
                            super(1);
                        }

                        public final void apply(int position) {
                            // The adapter is looked up when the page changes rather than captured.
                            // Selections therefore reach whichever adapter the latest
                            // bindCommunity installed.
                            BasePagerAdapter adapter = access$getPagerAdapter$p(CommunityProfileActivity.this);
                            if (adapter != null) {
                                adapter.onPageSelected(position);
                            }
                        }

                        @Override
                        public Object invoke(Object obj) {
                            apply(((Number) obj).intValue());
                            return Unit.INSTANCE;
                        }
                    }
                    $receiver.onPageSelected(new PageSelectedHandler());
                }

                @Override
                public Object invoke(Object obj) {
                    apply((PageChangeListener) obj);
                    return Unit.INSTANCE;
                }
            }
            ViewPagerExtensionsKt.configurePageChangeListener(viewPager3, new PageChangeConfigurator());
            ((TabLayout) _$_findCachedViewById(R.id.tabs)).setupWithViewPager((ViewPager) _$_findCachedViewById(R.id.pager));
            // Ids 80 and 79 get a FeedPagerAdapter wrapping one feed fragment from
            // createPagerAdapter, and their tab strip is hidden. Every other id shows tabs.
            if (communityResponse.getId() == 80 || communityResponse.getId() == 79) {
                ViewUtils2.hide((TabLayout) _$_findCachedViewById(R.id.tabs));
            } else {
                ViewUtils2.show((TabLayout) _$_findCachedViewById(R.id.tabs));
            }
        }
    }

    public final BasePagerAdapter createPagerAdapter(CommunityResponse communityResponse) {
        // Two fixed ids map to prebuilt feeds: 80 to newOfTheDay under the key "channel/oftheday"
        // and 79 to newExplore under "explore". Both fragments are created with true.
        if (communityResponse.getId() == 80) {
            CoubFeedViewFragment feed = CoubFeedViewFragment.companion.newOfTheDay(true);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
            return new FeedPagerAdapter("channel/oftheday", feed, supportFragmentManager);
        }
        if (communityResponse.getId() == 79) {
            CoubFeedViewFragment feed = CoubFeedViewFragment.companion.newExplore(true);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
            return new FeedPagerAdapter("explore", feed, supportFragmentManager);
        }
        // Any other community is paged by its permalink through ChannelPagerAdapter.
        String permalink = communityResponse.getPermalink();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        return new ChannelPagerAdapter(this, permalink, supportFragmentManager);
    }

    public final void updateSubscription(boolean z, CommunityResponse communityResponse) {
        // A logged-out user sees the switch flipped back to its previous position and is sent to
        // login. No event is logged and the view model is not called.
        if (!SessionManager.isUserLoggedIn()) {
            SwitchCompat switchCompat = (SwitchMaterial) _$_findCachedViewById(R.id.subscribeSwitch);
            Intrinsics.checkExpressionValueIsNotNull(switchCompat, "subscribeSwitch");
            switchCompat.setChecked(!z);
            NavigationDelegate.companion.getInstance().showLogin(this);
            return;
        }
        // Example: switching on logs "community_screen_subscribe_touched" and switching off logs
        // "community_screen_unsubscribe_touched", each with the community id.
        String str = z ? "subscribe" : "unsubscribe";
        Analytics.logEvent("community_screen_" + str + "_touched", EventParams.create(new CommunityIdParamsBlock(communityResponse)));
        if (z) {
            getViewModel().subscribe(communityResponse.getId());
        } else {
            getViewModel().unsubscribe(communityResponse.getId());
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null result from findViewById is stored too. Because a null hit counts as a miss, an
        // absent view is looked up again on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public CommunityViewModel getViewModel() {
        Lazy lazy = this.viewModelDelegate;
        KProperty kProperty = delegatedProperties[0];
        // The Lazy creates the view model on the first call and returns the same instance
        // afterwards.
        return (CommunityViewModel) lazy.getValue();
    }
}
