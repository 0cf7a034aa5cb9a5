package app.di2;

/**
 * Declares no members of its own; a concrete subclass supplies every inherited method.
 */
public abstract class ServiceComponentBase implements
        jm.b_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2,
        pm.a_2 {
}
