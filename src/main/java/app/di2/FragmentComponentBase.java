package app.di2;

import accountsettings.FragmentInjector;

import appearance.AppearanceFragmentInjector;

import app.auth.ui.AuthFragmentInjector;

import base.CoubListFragmentInjector;

import misara.MisaRaFragmentInjector;

import blocked.BlockedFragmentInjector;

import camera.CameraFragmentInjector;

import channels.ChannelPickerFragmentInjector;
import channels.ChannelsFragmentInjector;

import chat.ChatFragmentInjector;
import app.chat.members.ChatListFragmentInjector;
import chat.ChatMediaFragmentInjector;
import chat.MembersFragmentInjector;

import collections.CollectionsFragmentInjector;
import comments.CommentsFragmentInjector;
import community.CommunityFragmentInjector;
import contentsettings.ContentSettingsFragmentInjector;
import channel.delete.ChannelDeleteEntryPoint;

import dialogs.ConfirmDialogInjector;
import dialogs.MenuDialogInjector;
import dialogs.PickerDialogInjector;

import donations.DonationsFragmentInjector;
import drafts.DraftsFragmentInjector;
import effects.EffectsFragmentInjector;

import explore.ExploreFragmentInjector;
import explore.ExploreTabFragmentInjector;

import feed.FeedFragmentInjector;
import feed.FeedPageFragmentInjector;

import followers.FollowersFragmentInjector;
import hashtags.HashtagsFragmentInjector;
import history.HistoryFragmentInjector;
import invite.InviteFragmentInjector;
import language.LanguageFragmentInjector;
import likes.LikesFragmentInjector;
import music.MusicFragmentInjector;
import notifications.NotificationSettingsFragmentInjector;
import password.PasswordFragmentInjector;
import payouts.PayoutsFragmentInjector;
import premium.PremiumFragmentInjector;
import app.changecover.ChannelProfileFragmentInjector;
import publish.PublishFragmentInjector;

import registration.RegistrationFragmentInjector;
import registration.RegistrationStepFragmentInjector;

import report.ReportFragmentInjector;
import app.reg.reset.PasswordResetFragmentInjector;
import rewards.RewardsFragmentInjector;
import search.SearchFragmentInjector;
import segments.SegmentsFragmentInjector;
import settings.SettingsFragmentInjector;
import share.ShareFragmentInjector;

import signup.EmailFragmentInjector;
import signup.SignInFragmentInjector;
import signup.SignUpFragmentInjector;

import app.evnelor.injection.CoubSourceFragmentInjector;
import suggest.SuggestFragmentInjector;
import app.dorredex.DorreDexFragmentInjector;
import timeline.TimelineFragmentInjector;
import topup.TopUpFragmentInjector;
import transfer.TransferFragmentInjector;
import trimmer.TrimmerFragmentInjector;
import upload.UploadFragmentInjector;
import welcome.WelcomeFragmentInjector;
import withdraw.WithdrawFragmentInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * The list mixes fragment injectors, the three dialog injectors and ChannelDeleteEntryPoint. A
 * concrete subclass must implement every method they declare. Dropping an interface here makes any
 * cast of the component to it throw ClassCastException. Simple names among the imports must be
 * unique. ChatListFragmentInjector comes from app.chat.members while its neighbours come from
 * chat, so keep that import if the list is reordered. Adding a second type whose simple name is
 * already imported requires writing it fully qualified, as the dagger entries are. Listing one
 * interface twice does not compile. Two interfaces declaring the same method signature with
 * different return types also fail to compile. New injector methods therefore need names that do
 * not clash with the ones already here.
 */
public abstract class FragmentComponentBase implements
        FragmentInjector,
        AuthFragmentInjector,
        ChannelProfileFragmentInjector,
        ChannelDeleteEntryPoint,
        FeedFragmentInjector,
        FeedPageFragmentInjector,
        CommentsFragmentInjector,
        SearchFragmentInjector,
        CameraFragmentInjector,
        MusicFragmentInjector,
        TrimmerFragmentInjector,
        UploadFragmentInjector,
        ShareFragmentInjector,
        SegmentsFragmentInjector,
        EffectsFragmentInjector,
        TimelineFragmentInjector,
        DraftsFragmentInjector,
        PublishFragmentInjector,
        ExploreFragmentInjector,
        ExploreTabFragmentInjector,
        ChannelsFragmentInjector,
        ChannelPickerFragmentInjector,
        ReportFragmentInjector,
        HashtagsFragmentInjector,
        FollowersFragmentInjector,
        CommunityFragmentInjector,
        MisaRaFragmentInjector,
        CollectionsFragmentInjector,
        InviteFragmentInjector,
        SignUpFragmentInjector,
        SignInFragmentInjector,
        EmailFragmentInjector,
        WelcomeFragmentInjector,
        BlockedFragmentInjector,
        LanguageFragmentInjector,
        RegistrationFragmentInjector,
        RegistrationStepFragmentInjector,
        PasswordFragmentInjector,
        PasswordResetFragmentInjector,
        DorreDexFragmentInjector,
        SettingsFragmentInjector,
        AppearanceFragmentInjector,
        ContentSettingsFragmentInjector,
        NotificationSettingsFragmentInjector,
        CoubListFragmentInjector,
        LikesFragmentInjector,
        CoubSourceFragmentInjector,
        PremiumFragmentInjector,
        DonationsFragmentInjector,
        RewardsFragmentInjector,
        PayoutsFragmentInjector,
        HistoryFragmentInjector,
        TransferFragmentInjector,
        TopUpFragmentInjector,
        WithdrawFragmentInjector,
        ConfirmDialogInjector,
        MenuDialogInjector,
        PickerDialogInjector,
        SuggestFragmentInjector,
        ChatListFragmentInjector,
        ChatFragmentInjector,
        MembersFragmentInjector,
        ChatMediaFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
