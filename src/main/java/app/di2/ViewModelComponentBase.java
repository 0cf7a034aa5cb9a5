package app.di2;

import sync.SyncServiceInjector;

/**
 * Carries FcmServiceMembersInjector, the type FcmServiceBase.inject casts its component to.
 */
public abstract class ViewModelComponentBase implements
        FcmServiceMembersInjector,
        SyncServiceInjector,
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {
}
