package app.di2;

/**
 * Carries FcmServiceMembersInjector and UploadServiceInjector, the types FcmServiceBase and
 * InjectableUploadService cast their component to.
 */
public abstract class ViewModelComponentBase implements
        FcmServiceMembersInjector,
        app.progress.UploadServiceInjector,
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {
}
