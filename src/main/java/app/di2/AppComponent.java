/*
 * Builds and wires the app's objects as a tree of components for the Hilt runtime. Builder.build()
 * makes the singleton component. Retained components come from the singleton, one per retained
 * scope. Activity components come from a retained component, and fragment and view components come
 * from an activity component. View-with-fragment components come from a fragment component.
 * View-model components are made per view-model request, and service components come straight from
 * the singleton. Each builder takes its parents plus one seed that must be set before build().
 * Every component keeps the singleton, whose DoubleCheck providers make each shared object once,
 * on first use. The area graphs the singleton holds supply the rest.
 */
package app.di2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.base.FeaturedChannelsInjector;
import app.base.FeaturedChannelsMembersInjector;
import app.changecover.ChannelProfileViewModelResolver;
import app.explore.ChannelsListFragment;
import app.explore.ChannelsListInjector;
import app.featured.FeaturedChannels;
import com.evnelor.android.channelProfile.ChannelProfileViewModel;
import com.evnelor.android.presentation.ixberel.IxbeRelFragment;
import com.evnelor.android.ui.FeaturedChannelsActivity;
import com.evnelor.android.presentation.ixberel.IxbeRelViewModel;
import com.evnelor.android.ui.list.LikerListActivity;
import com.evnelor.android.ui.list.RecouberListActivity;
import com.evnelor.android.ui.list.RemixerListActivity;
import com.evnelor.android.ui.list.StoryLikerListActivity;
import com.evnelor.android.ui.list.StoryRecouberListActivity;
import com.evnelor.android.ui.remixes.source.CoubSourceActivity;
import com.evnelor.android.ui.remixes.source.CoubSourceFragment;
import com.evnelor.android.ui.remixes.source.CoubSourceViewModel;
import com.evnelor.core.presentation.melvonia.MelvoNiaViewModel;
import com.evnelor.core.repository.AccountSettingsRepository;
import com.evnelor.core.repository.AccountSettingsRepositoryImpl_Factory;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.repository.ChannelsRepositoryImpl_Factory;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.repository.CoubRepositoryImpl_Factory;
import com.evnelor.core.repository.StoriesRepository;
import com.evnelor.core.repository.StoriesRepositoryImpl;
import com.evnelor.core.service.ChannelApi;
import com.evnelor.core.service.CoubApi;
import com.evnelor.core.service.SessionManager;
import com.evnelor.core.service.StoriesApi;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import di.modules.ApiModule;
import di.modules.ChannelApiProvider;
import di.modules.CoubApiProvider;
import di.modules.SessionManagerHolder;
import di.modules.SessionManagerProvider;
import di.modules.StoriesApiProvider;

import app.injection.SourceActivityInjector;
import app.injection.SourceFragmentInjector;
import ixberel.IxbeRelInjector;
import list.ChannelListActivityComponent;
import list.ChannelListActivityInjection;
import list.BaseChannelListActivity;
import list.LikerListActivityComponent;
import list.LikerListActivityInjection;
import list.RecouberListActivityComponent;
import list.RecouberListActivityInjection;
import list.RemixerListActivityComponent;
import list.RemixerListActivityInjection;
import list.StoryLikerListActivityComponent;
import list.StoryLikerListActivityInjection;
import list.StoryRecouberListActivityComponent;
import list.StoryRecouberListActivityInjection;
import melvonia.LayoutFragmentInjector;
import melvonia.MelvoNiaBottomSheet;
import melvonia.MelvoNiaViewModelClass;
import ixberel.IxbeRelViewModelKey;
import app.injection.SourceViewModelNames;

import android.preference.PreferenceManager;

import app.fragment.injection.FragmentFieldBinder;
import app.graphql2.GraphqlApi;
import app.resources2.PlayerControls;
import app.resources2.ThemePreferences;
import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment;
import app.resources2.RetrofitFactory;
import com.evnelor.android.comments.presentation.CommentsViewModel;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.repository.CoubRepositoryImpl;
import com.evnelor.core.repository.StoriesRepository;
import com.evnelor.core.repository.StoriesRepositoryImpl;
import com.evnelor.core.service.CoubApi;
import com.evnelor.core.service.StoriesApi;
import commentsapi.CommentsApi;
import app.chat.ChatRepository;
import app.chat.ChatsModule;
import app.chat.members.ChatActivityInjector;
import app.chat.members.CreateChatActivityInjection;
import app.chat.members.CreateChatActivityInjector;
import app.chat.members.AddMemberActivityInjection;
import app.chat.members.AddMemberInjector;
import app.chat.ui.AddMemberPresenter;
import com.evnelor.messenger.ui.AddMemberActivity;
import app.chat.ui.CreateChatPresenter;
import com.evnelor.messenger.ui.CreateChatActivity;
import app.chat.members.ChatListFragment;
import app.chat.members.ChatListFragmentInjector;
import app.chat.members.ChatListPresenterInjection;
import app.chat.members.MessengerFragmentInjector;
import app.chat.members.ChatProfileActivityInjection;
import app.chat.members.ChatProfileInjector;
import app.chat.members.ChatProfileUserListFragment;
import app.chat.members.ChatSettingsInjector;
import app.chat.members.ContactListInjection;
import app.chat.members.ContactListInjector;
import app.chat.ui.ChatMemberListPresenter;
import app.chat.ui.ChatProfilePresenter;
import app.chat.ui.ChatSettingsPresenter;
import com.evnelor.messenger.ui.ChatProfileActivity;
import com.evnelor.messenger.ui.ChatSettingsActivity;
import app.socket.WebSocketConnection;
import com.evnelor.messenger.mvp.model.ChatListViewModel;
import com.evnelor.messenger.mvp.model.ChatViewModel;
import com.evnelor.messenger.mvp.model.JoinRequestListViewModel;
import com.evnelor.messenger.mvp.presenter.ChatListPresenter;
import com.evnelor.messenger.mvp.presenter.ChatPresenter;
import com.evnelor.messenger.storage.ChatsDatabase;
import com.evnelor.messenger.ui.ChatActivity;
import com.evnelor.messenger.ui.ChatFragment;

/**
 * The application's component tree, written out as Dagger writes it for a Hilt application: one
 * implementation per scope, nested as Hilt nests them (singleton, activity-retained, activity,
 * fragment, view, view-with-fragment, view model, service), each reached through the builder
 * interface that the Hilt runtime's component managers ask for.
 *
 * <p>The roles of the abstract bases in this package do not follow their names:
 * ActivityComponentBase is the singleton, ServiceComponentBase the activity-retained,
 * AppComponentBase the activity, FragmentComponentBase the fragment, ReceiverComponentBase the
 * view, ViewComponentBase the view-with-fragment, ProviderComponentBase the view-model and
 * ViewModelComponentBase the service component. An implementation extends its base once every
 * injector its base lists is in the build; until then it implements the Hilt interfaces of that
 * base and the injectors whose targets are built.
 */
public final class AppComponent {
    /**
     * Never instantiated; the class only groups the entry builder and the nested builders and
     * components, all reached from builder().
     */
    private AppComponent() {
    }

    /**
     * Each call gives a new, empty Builder. Each build() makes a separate singleton with its own
     * DoubleCheck instances, so two builds never share a repository or database object.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Null until contextModule is called. It is the only required input of the whole graph,
         * since every context() call and the account settings repository read it.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder contextModule(ApplicationContextModule applicationContextModule) {
            // checkNotNull throws NullPointerException at once, so a null module fails at this
            // call rather than later at build().
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public GeneratedComponent build() {
            // Throws IllegalStateException when contextModule was never called, so a missing
            // context fails at startup, not at the first provider that reads it.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            // Only the singleton is made here. Nothing inside it is built until a provider's first
            // get(), and lower components are made on demand through its builder methods.
            return new SingletonCImpl(applicationContextModule);
        }
    }

    /**
     * Handed out by the singleton's retainedComponentBuilder(). Each instance builds retained
     * components over one fixed singleton.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private final SingletonCImpl singletonCImpl;

        private SavedStateHandleHolder savedStateHandleHolder;

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // The holder Hilt passes for the retained scope. Null is rejected here, and build()
            // rejects a builder on which this was never called.
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            // Each build() makes a new retained component over the one singleton, so retained
            // components differ per scope but share every singleton object.
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }
    }

    /**
     * Made by a retained component's activityComponentBuilder(). The activity is the only seed;
     * the two parents are fixed.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private Activity activity;

        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // The new activity component keeps both parents, so every activity component of one
            // retained scope builds its view models over the same retained component.
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * Made by an activity component's fragmentComponentBuilder(), once for each fragment Hilt
     * injects.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private Fragment fragment;

        private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            // The fragment component gets all three parents. It needs the activity component for
            // the view-model factory and the singleton for every dependency it sets.
            return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }
    }

    /**
     * Made by a fragment component, for views created inside a fragment. It carries the fragment
     * component as a fourth parent.
     */
    private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl;

        private View view;

        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewWithFragmentComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            // The view is checked and passed on, but ViewWithFragmentCImpl keeps only the parent
            // references.
            return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
        }
    }

    /**
     * Made by an activity component for views not bound to a fragment. Unlike the
     * view-with-fragment builder, it has no fragment parent.
     */
    private static final class ViewCBuilder implements ViewComponentBuilder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private View view;

        private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public ViewCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            // The view component receives the singleton, retained and activity components; its
            // injectors read only the singleton.
            return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }
    }

    /**
     * Made by the activity component's factory source, one builder per factory. It has no activity
     * parent, so a view model built through it never receives the activity.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Both seeds are required, so build() throws IllegalStateException if either setter
            // was skipped, even though ViewModelCImpl stores only the handle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // Makes one new component per build(). Hilt builds one for each view model it creates,
            // so each view model receives its own SavedStateHandle through this component's map
            // entries.
            return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * Made by the singleton's serviceComponentBuilder(). Services hang straight off the singleton,
     * with no retained or activity parent.
     */
    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private final SingletonCImpl singletonCImpl;

        private Service service;

        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            // Each service gets its own component, and its injectors read only the singleton.
            return new ServiceCImpl(singletonCImpl, service);
        }
    }

    /**
     * View-with-fragment component (base: ViewComponentBase).
     */
    private static final class ViewWithFragmentCImpl extends ViewComponentBase {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl;

        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

        /**
         * Keeps its four parents but has no injectors of its own. The view passed in is not
         * stored.
         */
        private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Fragment component (base: FragmentComponentBase).
     */
    private static final class FragmentCImpl implements
            app.fragment.hilt.VerifyEmailDialogInjector,
            app.settings.SettingsFragmentInjector,
            app.notification.NotificationSettingsFragmentEntryPoint,
            app.reg.reset.PasswordResetFragmentInjector,
            contentsettings.ContentSettingsFragmentInjector,
            settings.appearance.SettingsFragmentInjector,
            FragmentComponent,
            app.fragment.injection.FragmentInjector,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
            LayoutFragmentInjector,
            IxbeRelInjector,
            SourceFragmentInjector,
            gallery.GalleryInjector,
            uploadlink.UploadLinkInjector,
            base.UploadProgressInjector,
            com.evnelor.android.editorui.VideoEditorInjector,
            app.editinfo.EditInfoInjector,
            app.upload2.UploadDraftInjector,
            app.uploaderror.FragmentInjector,
            ChatListFragmentInjector,
            MessengerFragmentInjector,
            ContactListInjector,
            ChannelsListInjector,
            app.bottomsheets.FragmentInjector,
            app.fragment.hilt.RepositoryFragmentInjector,
            app.selectcommunity.FragmentInjector,
            app.audiotracks.AudioTracksInjector,
            app.sheets.SortBottomSheetInjector,
            // wallet
            wallet.WalletMainFragmentInjector,
            app.send.SendFragmentInjector,
            app.fragment.base.HiltFragmentInjector,
            app.wallet.choosenft.FragmentComponentInjector,
            channel.delete.ChannelDeleteEntryPoint,
            // discover
            app.base.PlayerFragmentInjector,
            app.hilt.ui.FragmentInjector,
            // feeds
            misara.MisaRaFragmentInjector,
            // items
            ItemsGraph.Fragments,
            // account
            app.dorredex.DorreDexFragmentInjector,
            app.fragment.hilt.ResendEmailDialogInjector,
            app.accountsettings.FragmentInjector,
            AccountFragmentInjectors,
            // start
            app.explore.ProcessorInjector,
            com.evnelor.android.fragments.feed.SmartFeedFragmentInjector,
            GeneratedComponent {
        private final Fragment fragment;

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        // Passed as the fragment parent when this component makes view-with-fragment builders.
        private final FragmentCImpl fragmentCImpl = this;

        private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, Fragment fragmentParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragment = fragmentParam;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fragments share the activity's factory source. Each call makes a new factory with
            // the activity's key list and a new ViewModelCBuilder over the same retained
            // component, so a fragment and its activity resolve view models from one map.
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectCommentOptionsFragment(CommentOptionsFragment commentOptionsFragment) {
            // The dialog's field gets the singleton PlayerControls: a ThemePreferences over the
            // default SharedPreferences, made once on first get().
            FragmentFieldBinder.bind(commentOptionsFragment, singletonCImpl.playerControls());
        }

        // The settings, notification, password-reset and content-settings fragments hold no
        // injected fields, so these bodies are empty. They must stay, because each injector
        // interface declares the method.
        @Override
        public void injectSettingsFragment(com.evnelor.android.settings.SettingsFragment fragment) {
        }

        @Override
        public void inject(com.evnelor.android.settings.notification.NotificationSettingsFragment fragment) {
        }

        @Override
        public void injectFragment(com.evnelor.android.reg.reset.PasswordResetFragment fragment) {
        }

        @Override
        public void injectContentSettingsFragment(
                com.evnelor.android.settings.contentsettings.ContentSettingsFragment fragment) {
        }

        @Override
        public void injectSettingsFragment(settings.appearance.AppearanceFragment fragment) {
            // The appearance screen gets the same PlayerControls instance as the comment options
            // dialog, the sort sheet and the view injectors.
            settings.appearance.LayoutFieldInjector.injectField(fragment, singletonCImpl.playerControls());
        }

        @Override
        public void inject(app.fragment.hilt.VerifyEmailDialog verifyEmailDialog) {
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // A new builder on each call, parented on this fragment component and its three
            // parents.
            return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
        }

        // MelvoNiaBottomSheet, IxbeRelFragment and CoubSourceFragment get no fields from this
        // component.
        @Override
        public void inject(MelvoNiaBottomSheet melvoNiaBottomSheet) {
        }

        // start
        @Override
        public void inject8(com.evnelor.android.fragments.feed.FeedFragment feedFragment) {
            // Both feed fragments are handed to the start graph. It also injects the App and
            // MainActivity, so all four draw on its objects.
            singletonCImpl.startGraph.inject(feedFragment);
        }

        @Override
        public void inject(com.evnelor.android.fragments.feed.SmartFeedFragment smartFeedFragment) {
            singletonCImpl.startGraph.inject(smartFeedFragment);
        }

        @Override
        public void injectIxbeRelFragment(IxbeRelFragment ixbeRelFragment) {
        }

        @Override
        public void injectSourceFragment(CoubSourceFragment fragment) {
        }

        // Create/editor fragments: only the error screen has fields; the rest take view models.
        @Override
        public void injectGallery(com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryFragment f) {
        }

        @Override
        public void injectUploadLinkFragment(uploadlink.UploadLinkFragment f) {
        }

        @Override
        public void injectUploadVideoProgressFragment(
                com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment f) {
        }

        @Override
        public void injectVideoEditorFragment(com.evnelor.android.editor.presentation.editor.VideoEditorFragment f) {
        }

        @Override
        public void injectEditInfoFragment(com.evnelor.android.editor.presentation.editinfo.EditInfoFragment f) {
        }

        @Override
        public void injectUploadDraft(com.evnelor.android.editor.presentation.upload.draft.UploadPrivoRioFragment f) {
        }

        @Override
        public void injectUploadVideoErrorFragment(app.uploaderror.UploadVideoErrorFragment f) {
            // The editor graph sets the error screen's fields. It is the same graph that injects
            // the editor activity and the upload service.
            singletonCImpl.editorGraph.inject(f);
        }

        // feeds
        @Override
        public void injectFragment(com.evnelor.android.presentation.misara.MisaRaFragment f) {
        }

        @Override
        public void injectChatList(ChatListFragment fragment) {
            // A new ChatListPresenter per injected fragment, but over the singleton chat
            // repository and socket connection, so every chat screen shares one connection.
            ChatListPresenterInjection.setPresenter(fragment,
                    new ChatListPresenter(singletonCImpl.chatRepository(), singletonCImpl.webSocketConnection()));
        }

        @Override
        public void injectChatFragment(ChatFragment fragment) {
            // Assigned straight to the fragment's field. The presenter is new each time, while its
            // repository, application context and connection are the singleton's.
            fragment.chatPresenter = new ChatPresenter(singletonCImpl.chatRepository(), singletonCImpl.context(),
                    singletonCImpl.webSocketConnection());
        }

        @Override
        public void injectContactList(ChatProfileUserListFragment fragment) {
            // A new member-list presenter per fragment, over the shared chat repository.
            ContactListInjection.setPresenter(fragment, new ChatMemberListPresenter(singletonCImpl.chatRepository()));
        }

        @Override
        public void inject2(app.bottomsheets.CoubMoreDialog coubMoreDialog) {
            // Both repositories come from singleton providers, so the dialog works on the same
            // instances as the list activities and view models.
            app.bottomsheets.RepositoryInjector.setCoubRepository(coubMoreDialog,
                    singletonCImpl.coubRepositoryProvider.get());
            app.bottomsheets.RepositoryInjector.setChannelsRepository(coubMoreDialog,
                    singletonCImpl.channelsRepositoryProvider.get());
        }

        @Override
        public void injectDeleteCoubDialog(app.fragment.hilt.DeleteCoubDialog deleteCoubDialog) {
            // The delete dialog gets the same singleton coub repository.
            app.fragment.hilt.RepositoryInjector.injectRepository(deleteCoubDialog,
                    singletonCImpl.coubRepositoryProvider.get());
        }

        @Override
        public void inject(com.evnelor.android.channelProfile.delete.ChannelDeleteFragment fragment) {
        }

        // items
        @Override
        public ItemsGraph itemsGraph() {
            // The one ItemsGraph, built once as a singleton field. The view and activity
            // components return this same instance, so the items screens share its objects.
            return singletonCImpl.itemsGraph;
        }

        @Override
        public void inject(ChannelsListFragment channelsListFragment) {
            // FeaturedChannels is made once, over the singleton channels repository.
            // FeaturedChannelsActivity also receives it, so both see one instance.
            app.explore.FeaturedChannelsInjector.setRepository(channelsListFragment,
                    singletonCImpl.featuredChannelsProvider.get());
        }

        // The select-community and audio-tracks fragments get no fields from this component;
        // neither do the music-band, send and send-success screens further on.
        @Override
        public void injectFragment(app.selectcommunity.SelectCommunityFragment fragment) {
        }

        @Override
        public void injectAudioTracksFragment(app.audiotracks.AudioTracksFragment fragment) {
        }

        @Override
        public void inject(app.sheets.SortBottomSheet sheet) {
            // Set directly on the sheet's preferences field, to the singleton PlayerControls.
            sheet.preferences = singletonCImpl.playerControls();
        }

        // discover: the stories list's feed adapter gets its own player and the media data source
        @Override
        public void injectPlayerFragment(com.evnelor.android.ui.StoriesListFragment fragment) {
            // For an Android app the application context is its Application, so the cast holds. A
            // new data source factory is built for each fragment injected.
            android.app.Application application =
                    (android.app.Application) singletonCImpl.context().getApplicationContext();
            fragment.dataSourceFactory = new di.modules.DataSourceModule().provideDataSourceFactory(application);
            // A new ExoPlayer per injection, separate from the singleton VideoPlayerController
            // that other screens share.
            fragment.simpleExoPlayer = di.modules.ExoPlayerProvider.provideExoPlayer(
                    new di.modules.PlayerModule(), application);
            // The presenter's interactor is made per injection by a new StoriesModule, over the
            // singleton stories repository.
            fragment.storiesListPresenter = new app.presenter.StoriesListPresenter(
                    new app.stories.StoriesModule().createStoriesInteractor(
                            singletonCImpl.storiesRepository(), app.graphql2.GraphqlApi.Companion.create()));
        }

        @Override
        public void inject(app.hilt.ui.MusicBandFragment fragment) {
        }

        // wallet
        @Override
        public void injectWalletMainFragment(com.evnelor.android.wallet.presentation.main.WalletMainFragment fragment) {
            // The NFT list factory is made anew on each call, but every one wraps the single
            // WalletSync, so all wallet screens share it.
            fragment.walletFeatureDependency = singletonCImpl.nftListFragmentFactory();
        }

        @Override
        public void injectFragment(com.evnelor.android.wallet.presentation.send.SendFragment fragment) {
        }

        @Override
        public void injectFragment(app.fragment.base.SendSuccessFragment fragment) {
        }

        @Override
        public void inject(app.wallet.choosenft.ChooseNftFragment fragment) {
            // ChooseNftFragment gets a factory made the same way, again over the shared
            // WalletSync.
            app.wallet.choosenft.FieldInjector.setDependency(fragment, singletonCImpl.nftListFragmentFactory());
        }

        // account: the Telegram sign-in page, the resend-email dialog and the change-password
        // sheet hold no injected fields
        @Override
        public void injectDorreDexFragment(app.dorredex.TelegramLoginFragment fragment) {
        }

        @Override
        public void injectResendEmailDialog(app.fragment.hilt.ResendEmailDialog dialog) {
        }

        @Override
        public void injectFragment(app.accountsettings.ChangePasswordFragment fragment) {
        }

        @Override
        public AccountGraph accountGraph() {
            // The singleton's AccountGraph. AccountFragmentInjectors' default methods call this
            // for every dependency they set, so the account area's fragments all draw from one
            // graph.
            return singletonCImpl.accountGraph;
        }
    }

    /**
     * View component (base: ReceiverComponentBase).
     */
    private static final class ViewCImpl extends ReceiverComponentBase implements
            app.draviza.DraviZaImageButtonInjector,
            app.chat.attachment.CoubAttachmentViewInjector,
            // chat
            app.draviza.DraviZaImageViewInjector,
            app.draviza.DraviZaMaterialButtonInjector,
            app.draviza.DraviZaTextViewInjector,
            // items
            ItemsGraph.Views,
            ViewComponent,
            GeneratedComponent {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final ViewCImpl viewCImpl = this;

        /**
         * The view seed is not stored; each injector reads only the singleton.
         */
        private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public void injectDraviZaImageButton(com.evnelor.core.widget.draviza.DraviZaImageButton view) {
            // Each of the four DraviZa widget kinds has bindListener called with the singleton
            // PlayerControls, so they all hold one instance.
            app.draviza.DraviZaImageButtonBinder.bindListener(view, singletonCImpl.playerControls());
        }

        // chat
        @Override
        public void injectDraviZaImageView(com.evnelor.core.widget.draviza.DraviZaImageView view) {
            app.draviza.DraviZaImageViewBinder.bindListener(view, singletonCImpl.playerControls());
        }

        @Override
        public void injectDraviZaMaterialButton(com.evnelor.core.widget.draviza.DraviZaMaterialButton view) {
            app.draviza.DraviZaMaterialButtonBinder.bindListener(view, singletonCImpl.playerControls());
        }

        @Override
        public void injectDraviZaTextView(com.evnelor.core.widget.draviza.DraviZaTextView view) {
            app.draviza.DraviZaTextViewBinder.bindListener(view, singletonCImpl.playerControls());
        }

        // items
        @Override
        public ItemsGraph itemsGraph() {
            // The same ItemsGraph instance that the fragment and activity components return.
            return singletonCImpl.itemsGraph;
        }

        @Override
        public void injectCoubAttachmentView(app.chat.attachment.CoubAttachmentView view) {
            // The repository, player controller and cache manager are the singleton instances, the
            // same ones the items graph and the story view holders receive.
            view.coubRepository = singletonCImpl.coubRepositoryProvider.get();
            view.coubPlayer = singletonCImpl.videoPlayerController();
            view.coubLoader = singletonCImpl.videoCacheManager();
        }
    }

    /**
     * Activity component (base: AppComponentBase).
     */
    private static final class ActivityCImpl implements
            app.settings.SettingsActivityInjector,
            app.notification.NotificationSettingsEntryPoint,
            app.reg.reset.PasswordResetActivityInjector,
            contentsettings.ContentSettingsActivityInjector,
            settings.appearance.AppearanceActivityInjector,
            ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint,
            ChannelListActivityComponent,
            LikerListActivityComponent,
            RecouberListActivityComponent,
            RemixerListActivityComponent,
            StoryLikerListActivityComponent,
            StoryRecouberListActivityComponent,
            SourceActivityInjector,
            app.editor.injection.EditorInjector,
            ChatActivityInjector,
            CreateChatActivityInjector,
            AddMemberInjector,
            ChatProfileInjector,
            ChatSettingsInjector,
            FeaturedChannelsInjector,
            wallet.WalletActivityInjector,
            app.stories.StoryActivityInjector,
            // items
            base.HiltActivityInjector,
            ItemsGraph.Activities,
            // discover
            app.base.TagPageInjector,
            app.base.CommunityProfileInjector,
            app.base.StoriesListInjector,
            app.audio.AudioActivityEntryPoint,
            // feeds
            app.base.FeaturedInjector,
            app.base.RandomInjector,
            app.base.MyLikesInjector,
            app.base.BookmarksInjector,
            app.base.SingleFeedInjector,
            app.base.WeeklyInjector,
            misara.MisaRaActivityInjector,
            // account
            app.dorredex.DorreDexActivityInjector,
            AccountActivityInjectors,
            // start
            app.base.MainActivityInjector,
            // shell
            app.base.ViewCoubInjector,
            GeneratedComponent {
        private final Activity activity;

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl = this;

        private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                Activity activityParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activity = activityParam;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the key list with a new ViewModelCBuilder over this activity's retained
            // component. Hilt builds a view model through that builder only when its class name is
            // among the keys; any other class goes to the activity's default factory.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                    new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
        }

        /**
         * The view models the activity's factory builds through the view-model component, by
         * class name; a name is listed once the view-model component provides that view model.
         */
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // LazyClassKeyMap keys by class name, so building it loads no view-model class, and a
            // lookup by Class matches on its name. Each area graph adds names through
            // viewModelKeys(), which must list the same names its viewModels() map uses. true and
            // Boolean.TRUE box to the same value. The 4 given to newMapBuilder is only the
            // starting capacity, not a limit.
            return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(4)
                    .put(ChannelProfileViewModelResolver.getKey(), true)
                    .put("com.evnelor.android.ui.remixes.RemixesViewModel", true)
                    .put("com.evnelor.android.singleCoub.SingleCoubViewModel", true)
                    .put(channel.delete.ChannelDeleteViewModelLookup.lookupViewModel(), true)
                    .put(MelvoNiaViewModelClass.getName(), true)
                    .put(IxbeRelViewModelKey.getKey(), true)
                    .put(SourceViewModelNames.viewModelClassName(), true)
                    .put("com.evnelor.android.comments.presentation.CommentsViewModel", true)
                    .put("com.evnelor.android.reg.reset.PasswordResetViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.settings.contentsettings.ContentSettingsViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.settings.SettingsViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.settings.notification.NotificationSettingsViewModel", Boolean.TRUE)
                    .putAll(EditorGraph.viewModelKeys())
                    // feeds
                    .putAll(FeedsGraph.viewModelKeys())
                    // start
                    .putAll(StartGraph.viewModelKeys())
                    .put(ChatListViewModel.class.getName(), true)
                    .put(ChatViewModel.class.getName(), true)
                    .put(JoinRequestListViewModel.class.getName(), true)
                    .put("com.evnelor.android.editor.presentation.editinfo.selectcommunity.SelectCommunityViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.presentation.audio.tracks.AudioTracksViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.presentation.audio.band.MusicBandViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.presentation.audio.track.AudioTrackViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.presentation.searchresult.SearchResultViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.viewModel.CommunityViewModel", Boolean.TRUE)
                    // wallet
                    .put("com.evnelor.android.wallet.presentation.main.WalletViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.wallet.presentation.tokens.TokenListViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.wallet.presentation.send.SendViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.wallet.presentation.sendnft.SendNftViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.wallet.presentation.scanner.ScannerViewModel", Boolean.TRUE)
                    .put("com.evnelor.android.wallet.presentation.rewards.RewardsViewModel", Boolean.TRUE)
                    // account
                    .putAll(AccountGraph.viewModelKeys())
                    // items
                    .put(ItemsGraph.CHANNEL_SETTINGS_VIEW_MODEL, Boolean.TRUE)
                    .build());
        }

        // These settings activities hold no injected fields. The empty methods stay because their
        // injector interfaces declare them.
        @Override
        public void injectActivity(com.evnelor.android.settings.SettingsActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.settings.notification.NotificationSettingsActivity activity) {
        }

        @Override
        public void injectActivity(com.evnelor.android.reg.reset.PasswordResetActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.settings.contentsettings.ContentSettingsActivity activity) {
        }

        @Override
        public void injectAppearanceActivity(com.evnelor.android.settings.appearance.AppearanceActivity activity) {
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // A new fragment builder per call, parented on this activity component.
            return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            // A new view builder per call, with no fragment parent.
            return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public void inject(BaseChannelListActivity injectionTarget) {
            // The shared step of every list activity below: each one calls this first for the
            // channels repository, then sets its own repository.
            ChannelListActivityInjection.setChannelsRepository(injectionTarget,
                    singletonCImpl.channelsRepositoryProvider.get());
        }

        @Override
        public void inject(LikerListActivity injectionTarget) {
            // The cast picks the BaseChannelListActivity overload. Without it, Java would choose
            // this same method, which would recurse until StackOverflowError. The four methods
            // below repeat the same pattern.
            inject((BaseChannelListActivity) injectionTarget);
            LikerListActivityInjection.setCoubRepository(injectionTarget, singletonCImpl.coubRepositoryProvider.get());
        }

        @Override
        public void inject(RecouberListActivity injectionTarget) {
            inject((BaseChannelListActivity) injectionTarget);
            RecouberListActivityInjection.setCoubRepository(injectionTarget, singletonCImpl.coubRepositoryProvider.get());
        }

        @Override
        public void inject(RemixerListActivity injectionTarget) {
            inject((BaseChannelListActivity) injectionTarget);
            RemixerListActivityInjection.setCoubRepository(injectionTarget, singletonCImpl.coubRepositoryProvider.get());
        }

        @Override
        public void inject(StoryLikerListActivity injectionTarget) {
            inject((BaseChannelListActivity) injectionTarget);
            // The story list activities take the singleton stories repository in place of the coub
            // one.
            StoryLikerListActivityInjection.setStoriesRepository(injectionTarget,
                    singletonCImpl.storiesRepositoryProvider.get());
        }

        @Override
        public void inject(StoryRecouberListActivity injectionTarget) {
            inject((BaseChannelListActivity) injectionTarget);
            StoryRecouberListActivityInjection.setStoriesRepository(injectionTarget,
                    singletonCImpl.storiesRepositoryProvider.get());
        }

        @Override
        public void injectSourceActivity(CoubSourceActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.ui.stories.StoryActivity storyActivity) {
            // The activity's repository and its interactor's repository are one singleton. The
            // interactor itself is new per activity, built by a new StoriesModule.
            storyActivity.storiesRepository = singletonCImpl.storiesRepository();
            storyActivity.storiesInteractor = new app.stories.StoriesModule().createStoriesInteractor(
                    singletonCImpl.storiesRepository(), app.graphql2.GraphqlApi.Companion.create());
            // The view holder factory gets the singleton coub repository, cache manager and player
            // controller, shared with chat attachments and the items graph.
            storyActivity.storyViewHolderFactory = new app.feed.story.StoryViewHolderFactory(
                    singletonCImpl.coubRepository(), singletonCImpl.videoCacheManager(),
                    singletonCImpl.videoPlayerController());
        }

        @Override
        public void inject(com.evnelor.android.editor.presentation.EditorActivity activity) {
            // The one EditorGraph, which also injects the upload service and the upload error
            // fragment.
            singletonCImpl.editorGraph.inject(activity);
        }

        // start
        @Override
        public void inject(com.evnelor.android.ui.MainActivity mainActivity) {
            // The start graph injects the main activity, the App and both feed fragments.
            singletonCImpl.startGraph.inject(mainActivity);
        }

        // ChatActivity gets no fields. The other chat activities each get a new presenter over the
        // one chat repository.
        @Override
        public void injectChatActivity(ChatActivity activity) {
        }

        @Override
        public void injectCreateChat(CreateChatActivity activity) {
            CreateChatActivityInjection.setPresenter(activity, new CreateChatPresenter(singletonCImpl.chatRepository()));
        }

        @Override
        public void injectAddMember(AddMemberActivity activity) {
            AddMemberActivityInjection.setPresenter(activity, new AddMemberPresenter(singletonCImpl.chatRepository()));
        }

        @Override
        public void injectChatProfile(ChatProfileActivity activity) {
            ChatProfileActivityInjection.setPresenter(activity, new ChatProfilePresenter(singletonCImpl.chatRepository()));
        }

        @Override
        public void injectChatSettings(ChatSettingsActivity activity) {
            // Set directly on the activity's field, where the other chat screens go through an
            // injection helper.
            activity.chatSettingsPresenter = new ChatSettingsPresenter(singletonCImpl.chatRepository());
        }

        @Override
        public void inject(FeaturedChannelsActivity featuredChannelsActivity) {
            // The same singleton FeaturedChannels as ChannelsListFragment.
            FeaturedChannelsMembersInjector.injectFeed(featuredChannelsActivity,
                    singletonCImpl.featuredChannelsProvider.get());
        }

        @Override
        public void injectWalletActivity(com.evnelor.android.wallet.presentation.WalletActivity activity) {
        }

        // items
        @Override
        public void inject(base.HiltActivity activity) {
            // The items graph sets base.HiltActivity's fields.
            singletonCImpl.itemsGraph.inject(activity);
        }

        @Override
        public ItemsGraph itemsGraph() {
            return singletonCImpl.itemsGraph;
        }

        // discover: the tag, community, stories list and song/artist screens have no injected fields
        @Override
        public void injectTagPage(com.evnelor.android.ui.TagPageActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.ui.CommunityProfileActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.ui.StoriesListActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.presentation.audio.AudioActivity activity) {
        }

        // feeds: only the feed-from-extras screen has fields
        @Override
        public void inject(com.evnelor.android.ui.FeaturedActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.ui.RandomActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.ui.MyLikesActivity activity) {
        }

        @Override
        public void injectBookmarks(com.evnelor.android.ui.BookmarksActivity activity) {
        }

        @Override
        public void inject(com.evnelor.android.ui.SingleFeedActivity activity) {
            // The OrientationLocker is new per activity. The method named for the feed repository
            // is handed the singleton PlayerControls.
            app.base.SingleFeedMembersInjector.injectFeedSource(activity, new app.resources2.OrientationLocker());
            app.base.SingleFeedMembersInjector.injectFeedRepository(activity, singletonCImpl.playerControls());
        }

        @Override
        public void inject(com.evnelor.android.ui.WeeklyActivity activity) {
        }

        @Override
        public void injectActivity(com.evnelor.android.presentation.misara.MisaRaActivity activity) {
        }

        // account: the Telegram sign-in host holds no injected fields
        @Override
        public void injectDorreDexActivity(com.evnelor.android.reg.tg.DorreDexActivity activity) {
        }

        // shell: the deep-link router reads the session and the communities
        @Override
        public void inject(com.evnelor.android.ui.ViewCoubActivity activity) {
            // The cast requires the channels provider to yield a ChannelsRepositoryImpl, which
            // ChannelsRepositoryImpl_Factory.newInstance builds. If that provider returned another
            // ChannelsRepository, this would throw ClassCastException.
            app.base.ViewCoubMembersInjector.injectChannelsRepository(activity,
                    (com.evnelor.core.repository.ChannelsRepositoryImpl) singletonCImpl.channelsRepositoryProvider.get());
            // The singleton community repository, over the once-built communities database.
            app.base.ViewCoubMembersInjector.injectCommunityRepository(activity, singletonCImpl.communityRepository());
        }
    }

    /**
     * View-model component (base: ProviderComponentBase).
     */
    private static final class ViewModelCImpl extends ProviderComponentBase {
        /**
         * The handle this component was built with. Every view model from this component that
         * takes a handle gets this one.
         */
        private final SavedStateHandle savedStateHandle;

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl = this;

        /**
         * These four providers are set once in initialize(). The map's other entries are lambdas
         * created inside getHiltViewModelMap on each call.
         */
        private Provider<ViewModel> melvoNiaViewModelProvider;

        private Provider<ViewModel> ixbeRelViewModelProvider;

        private Provider<ViewModel> coubSourceViewModelProvider;

        private Provider<ViewModel> channelProfileViewModelProvider;

        private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.savedStateHandle = savedStateHandleParam;
            // None of this component's providers is wrapped in DoubleCheck, so each get() builds a
            // new view model. Keeping one per screen is the ViewModelStore's part.
            initialize();
        }

        private void initialize() {
            // The MelvoNia view model reads the session manager and the coub and channels
            // repositories through the singleton providers when it is built.
            this.melvoNiaViewModelProvider = () -> new MelvoNiaViewModel(savedStateHandle,
                    singletonCImpl.provideSessionManagerProvider.get(), singletonCImpl.coubRepositoryProvider.get(),
                    singletonCImpl.channelsRepositoryProvider.get());
            // The IxbeRel view model gets the singleton account settings repository.
            this.ixbeRelViewModelProvider = () -> new IxbeRelViewModel(savedStateHandle,
                    singletonCImpl.accountSettingsRepositoryProvider.get());
            this.coubSourceViewModelProvider = () -> new CoubSourceViewModel(savedStateHandle,
                    singletonCImpl.coubRepositoryProvider.get());
            this.channelProfileViewModelProvider = () -> new ChannelProfileViewModel(
                    singletonCImpl.channelsRepositoryProvider.get(), savedStateHandle);
        }

        /**
         * Built anew on each call. Hilt looks up the requested view model's class name here and
         * calls that provider's get(). The keys must be exactly the names the activity component's
         * getViewModelKeys lists, or Hilt fails for a class it expects to build.
         */
        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // Inline entries build their helpers fresh. Remixes and SingleCoub each get a new
            // GetCoubUseCase; Comments gets a new CommentsApi over GraphqlApi.Companion.create();
            // Community gets new subscribe and unsubscribe use cases over the shared repository
            // and database. SettingsViewModel takes SessionManager.INSTANCE instead of the
            // provider. The area graphs add entries by putAll: the editor's receive this
            // component's handle, and the account's come from AccountGraph.viewModels().
            return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(
                    MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(4)
                            .put(ChannelProfileViewModelResolver.getKey(), channelProfileViewModelProvider)
                            .put("com.evnelor.android.ui.remixes.RemixesViewModel",
                                    () -> new com.evnelor.android.ui.remixes.RemixesViewModel(savedStateHandle,
                                            new app.request.GetCoubUseCase(singletonCImpl.coubRepositoryProvider.get())))
                            .put("com.evnelor.android.singleCoub.SingleCoubViewModel",
                                    () -> new com.evnelor.android.singleCoub.SingleCoubViewModel(
                                            new app.request.GetCoubUseCase(singletonCImpl.coubRepositoryProvider.get()),
                                            singletonCImpl.coubRepositoryProvider.get()))
                            .put(channel.delete.ChannelDeleteViewModelLookup.lookupViewModel(),
                                    () -> new com.evnelor.android.channelProfile.delete.ChannelDeleteViewModel(
                                            singletonCImpl.channelsRepositoryProvider.get()))
                            .put(MelvoNiaViewModelClass.getName(), melvoNiaViewModelProvider)
                            .put(IxbeRelViewModelKey.getKey(), ixbeRelViewModelProvider)
                            .put(SourceViewModelNames.viewModelClassName(), coubSourceViewModelProvider)
                            .put("com.evnelor.android.comments.presentation.CommentsViewModel",
                                    () -> new CommentsViewModel(singletonCImpl.context(),
                                            new CommentsApi(GraphqlApi.Companion.create()),
                                            singletonCImpl.coubRepository(), singletonCImpl.storiesRepository()))
                            .put("com.evnelor.android.settings.contentsettings.ContentSettingsViewModel",
                                    () -> new com.evnelor.android.settings.contentsettings.ContentSettingsViewModel(
                                            singletonCImpl.userRepository()))
                            .put("com.evnelor.android.reg.reset.PasswordResetViewModel",
                                    () -> new com.evnelor.android.reg.reset.PasswordResetViewModel(
                                            singletonCImpl.userRepository()))
                            .put("com.evnelor.android.settings.SettingsViewModel",
                                    () -> new com.evnelor.android.settings.SettingsViewModel(
                                            com.evnelor.core.service.SessionManager.INSTANCE))
                            .put("com.evnelor.android.settings.notification.NotificationSettingsViewModel",
                                    () -> new com.evnelor.android.settings.notification.NotificationSettingsViewModel(
                                            singletonCImpl.userRepository()))
                            .putAll(singletonCImpl.editorGraph.viewModels(savedStateHandle))
                            // feeds
                            .putAll(singletonCImpl.feedsGraph.viewModels())
                            // start
                            .putAll(singletonCImpl.startGraph.viewModels())
                            .put(ChatListViewModel.class.getName(),
                                    () -> new ChatListViewModel(singletonCImpl.chatRepository(), singletonCImpl.chatsDatabase()))
                            .put(ChatViewModel.class.getName(),
                                    () -> new ChatViewModel(singletonCImpl.chatRepository(), singletonCImpl.chatsDatabase()))
                            .put(JoinRequestListViewModel.class.getName(),
                                    () -> new JoinRequestListViewModel(singletonCImpl.chatRepository()))
                            .put("com.evnelor.android.editor.presentation.editinfo.selectcommunity.SelectCommunityViewModel",
                                    () -> new com.evnelor.android.editor.presentation.editinfo.selectcommunity.SelectCommunityViewModel(
                                            singletonCImpl.communityRepository()))
                            .put("com.evnelor.android.presentation.audio.tracks.AudioTracksViewModel",
                                    () -> new com.evnelor.android.presentation.audio.tracks.AudioTracksViewModel(
                                            savedStateHandle, singletonCImpl.musicRepository()))
                            .put("com.evnelor.android.presentation.audio.band.MusicBandViewModel",
                                    () -> new com.evnelor.android.presentation.audio.band.MusicBandViewModel(
                                            savedStateHandle, singletonCImpl.musicRepository()))
                            .put("com.evnelor.android.presentation.audio.track.AudioTrackViewModel",
                                    () -> new com.evnelor.android.presentation.audio.track.AudioTrackViewModel(
                                            savedStateHandle, singletonCImpl.musicRepository()))
                            .put("com.evnelor.android.presentation.searchresult.SearchResultViewModel",
                                    () -> new com.evnelor.android.presentation.searchresult.SearchResultViewModel(
                                            savedStateHandle, singletonCImpl.searchResultRepository()))
                            .put("com.evnelor.android.viewModel.CommunityViewModel",
                                    () -> new com.evnelor.android.viewModel.CommunityViewModel(
                                            singletonCImpl.communitiesDatabase(),
                                            new app.request.SubscribeCommunityUseCase(
                                                    singletonCImpl.communityRepository(), singletonCImpl.communitiesDatabase()),
                                            new app.request.UnsubscribeCommunityUseCase(
                                                    singletonCImpl.communityRepository(), singletonCImpl.communitiesDatabase())))
                            // wallet
                            .put("com.evnelor.android.wallet.presentation.main.WalletViewModel",
                                    () -> new com.evnelor.android.wallet.presentation.main.WalletViewModel(singletonCImpl.walletSync()))
                            .put("com.evnelor.android.wallet.presentation.tokens.TokenListViewModel",
                                    () -> new com.evnelor.android.wallet.presentation.tokens.TokenListViewModel(singletonCImpl.walletSync()))
                            .put("com.evnelor.android.wallet.presentation.send.SendViewModel",
                                    () -> new com.evnelor.android.wallet.presentation.send.SendViewModel(singletonCImpl.walletSync()))
                            .put("com.evnelor.android.wallet.presentation.sendnft.SendNftViewModel",
                                    () -> new com.evnelor.android.wallet.presentation.sendnft.SendNftViewModel(savedStateHandle,
                                            singletonCImpl.walletSync()))
                            .put("com.evnelor.android.wallet.presentation.scanner.ScannerViewModel",
                                    () -> new com.evnelor.android.wallet.presentation.scanner.ScannerViewModel(
                                            new app.qrcode.QrCodeDecoder(singletonCImpl.context())))
                            .put("com.evnelor.android.wallet.presentation.rewards.RewardsViewModel",
                                    () -> new com.evnelor.android.wallet.presentation.rewards.RewardsViewModel(singletonCImpl.walletSync()))
                            // account
                            .putAll(singletonCImpl.accountGraph.viewModels())
                            // items
                            .put(ItemsGraph.CHANNEL_SETTINGS_VIEW_MODEL,
                                    () -> singletonCImpl.itemsGraph.channelSettingsViewModel(savedStateHandle))
                            .build());
        }

        /**
         * No view model here is built by assisted injection, so the assisted-factory map is empty.
         */
        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.<Class<?>, Object>emptyMap();
        }
    }

    /**
     * Activity-retained component (base: ServiceComponentBase).
     */
    private static final class ActivityRetainedCImpl extends ServiceComponentBase {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl = this;

        private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
            this.singletonCImpl = singletonCImpl;
            initialize(savedStateHandleHolderParam);
        }

        private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
            // DoubleCheck keeps one ActivityRetainedLifecycle per retained component, so
            // getActivityRetainedLifecycle returns the same object on every call.
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
                    ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each activity of this retained scope gets a new activity builder over this
            // component. Its view-model builders then use this component as their parent.
            return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return provideActivityRetainedLifecycleProvider.get();
        }
    }

    /**
     * Service component (base: ViewModelComponentBase).
     */
    private static final class ServiceCImpl extends ViewModelComponentBase {
        private final SingletonCImpl singletonCImpl;

        private final ServiceCImpl serviceCImpl = this;

        /**
         * The service seed is not kept; the injectors read only the singleton.
         */
        private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public void injectFcmListeningService(com.evnelor.android.FcmListeningService service) {
            // The messaging service gets the singleton account settings repository.
            FcmServiceFieldInjector.injectAccountSettingsRepository(service,
                    singletonCImpl.accountSettingsRepositoryProvider.get());
        }

        @Override
        public void inject(com.evnelor.android.editor.domain.upload.UploadService service) {
            // The upload service is injected by the same EditorGraph as the editor activity.
            singletonCImpl.editorGraph.inject(service);
        }
    }

    /**
     * Singleton component (base: ActivityComponentBase).
     */
    private static final class SingletonCImpl implements
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            // start
            AppMembersInjector,
            GeneratedComponent {
        /**
         * Source of context(). It is set in the constructor, after every field initializer has
         * run.
         */
        private final ApplicationContextModule applicationContextModule;

        /**
         * The singleton passes itself as the parent to every builder it makes.
         */
        private final SingletonCImpl singletonCImpl = this;

        /**
         * One ApiModule for the whole graph. Every API provider, the account and start graphs, the
         * player controller and the items graph's feed repository use this instance.
         */
        private final ApiModule apiModule = new ApiModule();

        /**
         * The one holder that each session-manager get() reads from.
         */
        private final SessionManagerHolder sessionManagerHolder = new SessionManagerHolder();

        /**
         * This provider and those below stay null until initialize() runs in the constructor.
         * Anything built by a field initializer must read them through a lambda.
         */
        private Provider<CoubApi> provideCoubApiProvider;

        private Provider<ChannelApi> provideChannelApiProvider;

        private Provider<StoriesApi> provideStoriesApiProvider;

        /**
         * Not wrapped in DoubleCheck, so each get() calls provideSessionManager on the one holder
         * again.
         */
        private Provider<SessionManager> provideSessionManagerProvider;

        private Provider<CoubRepository> coubRepositoryProvider;

        private Provider<AccountSettingsRepository> accountSettingsRepositoryProvider;

        private Provider<ChannelsRepository> channelsRepositoryProvider;

        private Provider<StoriesRepository> storiesRepositoryProvider;

        private Provider<FeaturedChannels> featuredChannelsProvider;
        /**
         * Field initializers run before the constructor body sets applicationContextModule.
         * DoubleCheck calls this lambda only on the first get(), after construction, so context()
         * has a module to read.
         */
        private final Provider<PlayerControls> playerControlsProvider = DoubleCheck.provider(
                () -> new ThemePreferences(PreferenceManager.getDefaultSharedPreferences(context())));

        /**
         * Built once, on first get(), from the shared ApiModule. The content settings, password
         * reset and notification view models and the start graph share it.
         */
        private final Provider<com.evnelor.core.repository.UserRepository> userRepositoryProvider =
                DoubleCheck.provider(() -> com.evnelor.core.repository.UserRepositoryImpl_Factory.newInstance(
                        di.modules.UserApiProvider.provideUserApi(apiModule)));

        /**
         * One chats database, shared by the chat repository and the chat list and chat view
         * models.
         */
        private final Provider<ChatsDatabase> chatsDatabaseProvider = DoubleCheck.provider(
                () -> ChatsModule.INSTANCE.provideChatsDatabase(context()));

        /**
         * One socket connection for the chat repository, the chat presenters and the start graph.
         */
        private final Provider<WebSocketConnection> webSocketConnectionProvider = DoubleCheck.provider(
                () -> ChatsModule.INSTANCE.provideWebSocketConnection());

        /**
         * Built on first get() from the database and connection singletons, so the repository and
         * the presenters share them. Its ChatApi is made once, during that first build.
         */
        private final Provider<ChatRepository> chatRepositoryProvider = DoubleCheck.provider(
                () -> ChatsModule.INSTANCE.provideChatRepository(chatsDatabaseProvider.get(),
                        ChatsModule.INSTANCE.provideChatApi(), webSocketConnectionProvider.get()));
        /**
         * One music repository for the three audio view models.
         */
        private final Provider<com.evnelor.core.repository.MusicRepository> musicRepositoryProvider =
                DoubleCheck.provider(() -> new com.evnelor.core.repository.MusicRepositoryImpl(
                        di.modules.MusicApiProvider.provideMusicApi(apiModule)));

        /**
         * On first get(), CommunitiesDatabaseHolder is initialised with the context before the
         * database is requested. DoubleCheck makes both steps happen once.
         */
        private final Provider<com.evnelor.core.storage.CommunitiesDatabase> communitiesDatabaseProvider =
                DoubleCheck.provider(() -> {
                    app.storage.CommunitiesDatabaseHolder.INSTANCE.init(context());
                    return app.di.CommunitiesDatabaseProvider.provideCommunitiesDatabase(
                            new app.di.CommunitiesDatabaseModule());
                });

        /**
         * Built over the communities database singleton, so the repository and the community view
         * models work on one database instance.
         */
        private final Provider<com.evnelor.core.repository.CommunityRepository> communityRepositoryProvider =
                DoubleCheck.provider(() -> new com.evnelor.core.repository.CommunityRepositoryImpl(
                        apiModule.provideCommonApi(), communitiesDatabaseProvider.get()));

        /**
         * Built once, with its own Retrofit service, call adapter and client, against
         * UrlProvider's API URL.
         */
        private final Provider<search2.SearchResultRepository> searchResultRepositoryProvider =
                DoubleCheck.provider(() -> new search2.SearchResultRepository(
                        app.resources2.RetrofitFactory.buildService(searchapi.SearchResultApi.class,
                                app.retrofit.result.ResultCallAdapterFactory.Companion.create(),
                                app.resources2.ApiClientFactory.buildClient(),
                                com.evnelor.core.service.UrlProvider.INSTANCE.getAPI_URL())));

        /**
         * One cache manager, with a cache from a new CacheModule. The items graph, the story view
         * holders and chat attachments share it.
         */
        private final Provider<app.evnelor.VideoCacheManager> videoCacheManagerProvider =
                DoubleCheck.provider(() -> new app.evnelor.VideoCacheManager(context(),
                        new di.modules.CacheModule().getCache()));

        /**
         * One player controller, built on first get() with its own SmartFeedRepositoryImpl over
         * the singleton coub API. The items graph's supplier makes a separate repository on each
         * call.
         */
        private final Provider<app.evnelor.VideoPlayerController> videoPlayerControllerProvider =
                DoubleCheck.provider(() -> new app.evnelor.VideoPlayerController(context(),
                        new di.modules.DataSourceModule().provideDataSourceFactory(
                                (android.app.Application) context().getApplicationContext()),
                        new com.evnelor.core.repository.SmartFeedRepositoryImpl(
                                provideCoubApiProvider.get(),
                                di.modules.SmartFeedApiProvider.provideSmartFeedApi(apiModule))));

        // editor: its upload notifier is the app's NotificationHelper (the start's Notifier)
        final EditorGraph editorGraph = new EditorGraph(this::context, this::coubRepository,
                () -> (app.upload.UploadNotifier) SingletonCImpl.this.startGraph.notifier());

        // feeds
        final FeedsGraph feedsGraph = new FeedsGraph(() -> provideCoubApiProvider.get());

        // items
        final ItemsGraph itemsGraph = new ItemsGraph(this::context, () -> provideSessionManagerProvider.get(),
                this::coubRepository, () -> channelsRepositoryProvider.get(),
                () -> new com.evnelor.core.repository.SmartFeedRepositoryImpl(provideCoubApiProvider.get(),
                        di.modules.SmartFeedApiProvider.provideSmartFeedApi(apiModule)),
                this::videoPlayerController, this::videoCacheManager);

        // account
        final AccountGraph accountGraph = new AccountGraph(this::context, apiModule,
                () -> channelsRepositoryProvider.get(), () -> accountSettingsRepositoryProvider.get(),
                () -> provideSessionManagerProvider.get());

        // start
        final StartGraph startGraph = new StartGraph(new StartGraph.Singletons() {
            // Each method reads its provider when called, not when StartGraph is built, since the
            // provider fields are still null while field initializers run.
            public Context context() { return SingletonCImpl.this.context(); }
            public SessionManager sessionManager() { return provideSessionManagerProvider.get(); }
            public CoubRepository coubRepository() { return coubRepositoryProvider.get(); }
            public ChannelsRepository channelsRepository() { return channelsRepositoryProvider.get(); }
            public AccountSettingsRepository accountSettingsRepository() { return accountSettingsRepositoryProvider.get(); }
            public StoriesRepository storiesRepository() { return storiesRepositoryProvider.get(); }
            public com.evnelor.core.repository.UserRepository userRepository() { return userRepositoryProvider.get(); }
            public ChatRepository chatRepository() { return chatRepositoryProvider.get(); }
            public WebSocketConnection webSocketConnection() { return webSocketConnectionProvider.get(); }
            public PlayerControls playerControls() { return playerControlsProvider.get(); }
            // Delegates to the editor graph, which field order builds before startGraph.
            public com.evnelor.android.editor.data.repository.MediaSourceRepository mediaSourceRepository() {
                return editorGraph.mediaSourceRepository();
            }
            public app.evnelor.VideoPlayerController videoPlayerController() { return videoPlayerControllerProvider.get(); }
            public app.evnelor.VideoCacheManager videoCacheManager() { return videoCacheManagerProvider.get(); }
            public com.evnelor.core.repository.CommunityRepository communityRepository() {
                return communityRepositoryProvider.get();
            }
            public com.evnelor.core.storage.CommunitiesDatabase communitiesDatabase() {
                return communitiesDatabaseProvider.get();
            }
            // Routes through walletSync(), so the start graph gets the same WalletSync as the
            // wallet view models.
            public app.wallet.WalletSync walletSync() { return SingletonCImpl.this.walletSync(); }
        }, apiModule);

        @Override
        public void injectApp(com.evnelor.android.App app) {
            // The start graph does the field work on the App instance.
            startGraph.injectApp(app);
        }

        private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            // initialize() runs after every field initializer, including the area graphs and the
            // start graph's Singletons. Those were given only lambdas and method references, which
            // read the provider fields on use and so see the values set here. Handing over a
            // provider field directly in an initializer would hand over null.
            initialize();
        }

        private void initialize() {
            // The three API providers each build once, on first get(), from the shared ApiModule.
            this.provideCoubApiProvider = DoubleCheck.provider(() -> CoubApiProvider.provideCoubApi(apiModule));
            this.provideChannelApiProvider = DoubleCheck.provider(() -> ChannelApiProvider.provideChannelApi(apiModule));
            this.provideStoriesApiProvider = DoubleCheck.provider(() -> StoriesApiProvider.provideStoriesApi(apiModule));
            this.provideSessionManagerProvider = () -> SessionManagerProvider.provideSessionManager(sessionManagerHolder);
            this.coubRepositoryProvider = DoubleCheck.provider(
                    () -> CoubRepositoryImpl_Factory.newInstance(provideCoubApiProvider.get()));
            // Reads the context from the module directly; it is the same value context() returns.
            this.accountSettingsRepositoryProvider = DoubleCheck.provider(
                    () -> AccountSettingsRepositoryImpl_Factory.newInstance(
                            ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                            provideCoubApiProvider.get(), provideSessionManagerProvider.get()));
            // The lambda reads the account settings and session manager providers at its first
            // get(). The order of the assignments here therefore does not matter, as long as all
            // of them run before any get().
            this.channelsRepositoryProvider = DoubleCheck.provider(
                    () -> ChannelsRepositoryImpl_Factory.newInstance(provideCoubApiProvider.get(),
                            provideChannelApiProvider.get(), accountSettingsRepositoryProvider.get(),
                            provideSessionManagerProvider.get()));
            this.storiesRepositoryProvider = DoubleCheck.provider(
                    () -> new StoriesRepositoryImpl(provideStoriesApiProvider.get()));
            // Made once, over the singleton channels repository.
            this.featuredChannelsProvider = DoubleCheck.provider(
                    () -> new FeaturedChannels(channelsRepositoryProvider.get()));
        }

        /**
         * The shared PlayerControls for the view injectors, the settings fragments, the sort sheet
         * and the single-feed activity.
         */
        PlayerControls playerControls() {
            return playerControlsProvider.get();
        }

        Context context() {
            // Read from the module on each call, not cached here.
            return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
        }

        CoubRepository coubRepository() {
            return coubRepositoryProvider.get();
        }

        StoriesRepository storiesRepository() {
            return storiesRepositoryProvider.get();
        }

        ChatsDatabase chatsDatabase() {
            return chatsDatabaseProvider.get();
        }

        WebSocketConnection webSocketConnection() {
            return webSocketConnectionProvider.get();
        }

        ChatRepository chatRepository() {
            return chatRepositoryProvider.get();
        }

        com.evnelor.core.repository.UserRepository userRepository() {
            return userRepositoryProvider.get();
        }

        com.evnelor.core.repository.MusicRepository musicRepository() {
            return musicRepositoryProvider.get();
        }

        com.evnelor.core.storage.CommunitiesDatabase communitiesDatabase() {
            return communitiesDatabaseProvider.get();
        }

        com.evnelor.core.repository.CommunityRepository communityRepository() {
            return communityRepositoryProvider.get();
        }

        app.evnelor.VideoCacheManager videoCacheManager() {
            return videoCacheManagerProvider.get();
        }

        app.evnelor.VideoPlayerController videoPlayerController() {
            return videoPlayerControllerProvider.get();
        }

        search2.SearchResultRepository searchResultRepository() {
            return searchResultRepositoryProvider.get();
        }

        // wallet: the chain and indexer clients of app.nft.ui's providers; the NFT list factory is
        // NftFeedModule's, over an item-token provider of the wallet's sync.
        private final app.nft.ui.NftServiceProvider nftServiceProvider = new app.nft.ui.NftServiceProvider();

        /**
         * One WalletSync for the app, built on first get() from the NFT repository and API that
         * NftServiceProvider resolves, plus a new Web3Repository.
         */
        private final Provider<app.wallet.WalletSync> walletSyncProvider = DoubleCheck.provider(
                () -> new app.wallet.WalletSync(app.nft.ui.NftRepositoryResolver.resolveNftRepository(nftServiceProvider),
                        app.nft.ui.NftApiResolver.resolveNftApi(nftServiceProvider),
                        new com.evnelor.android.wallet.domain.web3.Web3Repository()));

        app.wallet.WalletSync walletSync() {
            return walletSyncProvider.get();
        }

        app.nft.ui.NftListFragmentFactory nftListFragmentFactory() {
            // A new factory on each call, each over a new NftCoubPagedProvider of the one
            // WalletSync.
            return app.di.ServiceProvider.provideService(new app.di.NftFeedModule(),
                    new app.nft.NftCoubPagedProvider(walletSync()));
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // An empty set contributes no flag value, so Hilt keeps its default behaviour for
            // FragmentGetContextFix.
            return Collections.<Boolean>emptySet();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new retained builder per call; Hilt calls this for each retained scope it creates.
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // A new service builder per call, parented straight on the singleton.
            return new ServiceCBuilder(singletonCImpl);
        }
    }
}
