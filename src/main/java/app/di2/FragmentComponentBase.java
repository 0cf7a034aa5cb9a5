package app.di2;

import app.accountsettings.FragmentInjector;

import app.auth.ui.AuthFragmentInjector;

import misara.MisaRaFragmentInjector;

import app.chat.members.ChatListFragmentInjector;

import contentsettings.ContentSettingsFragmentInjector;
import channel.delete.ChannelDeleteEntryPoint;

import app.notification.NotificationSettingsFragmentEntryPoint;
import app.changecover.ChannelProfileFragmentInjector;

import app.reg.reset.PasswordResetFragmentInjector;
import app.settings.SettingsFragmentInjector;

import app.injection.SourceFragmentInjector;
import app.dorredex.DorreDexFragmentInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * The list holds the injector of each Hilt-style fragment and dialog base and
 * ChannelDeleteEntryPoint. A concrete subclass must implement every method they declare. Dropping
 * an interface here makes any cast of the component to it throw ClassCastException. Simple names
 * among the imports must be unique, so the injectors that share a simple name (FragmentInjector,
 * SettingsFragmentInjector) are written fully qualified, as the dagger entries are. Listing one
 * interface twice does not compile. Two interfaces declaring the same method signature with
 * different return types also fail to compile. New injector methods therefore need names that do
 * not clash with the ones already here.
 */
public abstract class FragmentComponentBase implements
        FragmentInjector,
        AuthFragmentInjector,
        ChannelProfileFragmentInjector,
        ChannelDeleteEntryPoint,
        MisaRaFragmentInjector,
        PasswordResetFragmentInjector,
        DorreDexFragmentInjector,
        SettingsFragmentInjector,
        settings.appearance.SettingsFragmentInjector,
        ContentSettingsFragmentInjector,
        NotificationSettingsFragmentEntryPoint,
        SourceFragmentInjector,
        ChatListFragmentInjector,
        app.audiotracks.AudioTracksInjector,
        app.auth.ui.LoginFragmentInjector,
        app.auth2.AuthFragmentComponent,
        app.base.PlayerFragmentInjector,
        app.bottomsheets.FragmentInjector,
        app.chat.members.ContactListInjector,
        app.editinfo.EditInfoInjector,
        app.explore.ChannelsListInjector,
        app.explore.ProcessorInjector,
        app.fragment.base.HiltFragmentInjector,
        app.fragment.hilt.RepositoryFragmentInjector,
        app.fragment.hilt.ResendEmailDialogInjector,
        app.fragment.hilt.VerifyEmailDialogInjector,
        app.fragment.injection.FragmentInjector,
        app.hilt.ui.FragmentInjector,
        app.selectcommunity.FragmentInjector,
        app.send.SendFragmentInjector,
        app.upload2.UploadDraftInjector,
        app.uploaderror.FragmentInjector,
        app.wallet.choosenft.FragmentComponentInjector,
        auth.AuthFragmentComponent,
        auth.login.FragmentInjector,
        gallery.GalleryInjector,
        ixberel.IxbeRelInjector,
        melvonia.LayoutFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
