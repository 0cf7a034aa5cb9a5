/*
 * Component type carrying AppMembersInjector, which AppBase casts its generated component to, and
 * Hilt entry points that build activity-retained and service components.
 */
package app.di2;

public abstract class ActivityComponentBase implements
        AppMembersInjector,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
