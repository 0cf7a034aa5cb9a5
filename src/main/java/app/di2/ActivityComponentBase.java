package app.di2;

/**
 * Carries AppMembersInjector, the type AppBase.inject casts its component to.
 */
public abstract class ActivityComponentBase implements
        AppMembersInjector,
        km.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.b_3,
        dagger.hilt.android.internal.managers.h_2.a_2,
        pm.a_2 {
}
