/*
 * Activity-scope component type: it extends Hilt's ActivityComponent and gathers the injector or
 * entry-point interface of each activity. A concrete subclass must implement every method these
 * interfaces declare, and the component can then be cast to any one of them. The Hilt entry points
 * let fragment and view components be built from this activity-level component, and they supply
 * the default ViewModel factories.
 */
package app.di2;

import app.accountsettings.ActivityInjector;

import settings.appearance.AppearanceActivityInjector;

import app.audio.AudioActivityEntryPoint;

import app.base.BookmarksInjector;
import app.base.CommunityProfileInjector;
import app.base.FeaturedChannelsInjector;
import app.base.FeaturedInjector;
import app.base.MainActivityInjector;
import app.base.MyLikesInjector;
import app.base.RandomInjector;
import app.base.SingleFeedInjector;
import app.base.StoriesListInjector;
import app.base.SuggestionsInjector;
import app.base.TagPageInjector;
import app.base.ViewCoubInjector;
import app.base.WeeklyInjector;

import misara.MisaRaActivityInjector;

import app.chat.members.AddMemberInjector;
import app.chat.members.ChatActivityInjector;
import app.chat.members.ChatProfileInjector;
import app.chat.members.ChatSettingsInjector;
import app.chat.members.CreateChatActivityInjector;

import contentsettings.ContentSettingsActivityInjector;
import app.editor.injection.EditorInjector;

import list.ChannelListActivityComponent;
import list.LikerListActivityComponent;
import list.RecouberListActivityComponent;
import list.RemixerListActivityComponent;
import list.StoryLikerListActivityComponent;
import list.StoryRecouberListActivityComponent;

import app.notification.NotificationSettingsEntryPoint;
import app.auth.errors.OnBoardActivityInjector;
import app.changecover.ProfileActivityInjector;
import app.reg.reset.PasswordResetActivityInjector;
import app.settings.SettingsActivityInjector;
import app.injection.SourceActivityInjector;
import app.dorredex.DorreDexActivityInjector;
import app.useractivity.UserActivityInjector;
import wallet.WalletActivityInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Removing an interface here breaks any cast of the component to it with a ClassCastException at
 * run time, not at compile time. Listing one interface twice does not compile. Neither do two
 * interfaces that declare the same method signature with different return types, so a new injector
 * method needs a name the others do not use. Imported simple names must be unique, and a qualified
 * name, as the Hilt types use, avoids any clash.
 */
public abstract class AppComponentBase implements
        ActivityInjector,
        ProfileActivityInjector,
        EditorInjector,
        AudioActivityEntryPoint,
        MisaRaActivityInjector,
        OnBoardActivityInjector,
        PasswordResetActivityInjector,
        DorreDexActivityInjector,
        SettingsActivityInjector,
        AppearanceActivityInjector,
        ContentSettingsActivityInjector,
        NotificationSettingsEntryPoint,
        BookmarksInjector,
        CommunityProfileInjector,
        FeaturedInjector,
        FeaturedChannelsInjector,
        MainActivityInjector,
        MyLikesInjector,
        RandomInjector,
        SingleFeedInjector,
        StoriesListInjector,
        SuggestionsInjector,
        TagPageInjector,
        ViewCoubInjector,
        WeeklyInjector,
        ChannelListActivityComponent,
        LikerListActivityComponent,
        RecouberListActivityComponent,
        RemixerListActivityComponent,
        StoryLikerListActivityComponent,
        StoryRecouberListActivityComponent,
        SourceActivityInjector,
        UserActivityInjector,
        WalletActivityInjector,
        AddMemberInjector,
        ChatActivityInjector,
        ChatProfileInjector,
        ChatSettingsInjector,
        CreateChatActivityInjector,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
